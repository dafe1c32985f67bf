package com.ralvelor.s32ds.cle.cdt.internal.migration;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.BundleContext;

/**
 * The bundle activator: creates this bundle's error statuses and writes to the platform log.
 */
public class CdtMigrationActivator extends Plugin {

	/**
	 * The symbolic name of this bundle, the plug-in ID of its statuses.
	 */
	public static final String PLUGIN_ID = "com.ralvelor.s32ds.cle.cdt.migration"; //$NON-NLS-1$

	private static CdtMigrationActivator instance;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		instance = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		instance = null;
		super.stop(context);
	}

	/**
	 * Returns the started activator, or null while the bundle is not active.
	 */
	public static CdtMigrationActivator getInstance() {
		return instance;
	}

	public IStatus createError(String message) {
		return createError(message, null);
	}

	public IStatus createError(String message, Throwable exception) {
		return new Status(IStatus.ERROR, PLUGIN_ID, message, exception);
	}

	public void logError(String message, Throwable exception) {
		getLog().log(createError(message, exception));
	}

	public void logWarning(String message) {
		getLog().log(new Status(IStatus.WARNING, PLUGIN_ID, message));
	}
}
