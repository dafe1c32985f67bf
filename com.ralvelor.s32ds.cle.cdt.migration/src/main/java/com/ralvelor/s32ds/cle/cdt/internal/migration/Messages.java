/*
 * Holds the localized message templates for migration errors in public static String fields. The
 * NLS class fills them from the messages properties bundle when this class is first loaded.
 * Callers pass a field to NLS.bind, which substitutes the numbered placeholders such as {0} and
 * {1} with the given arguments.
 */
package com.ralvelor.s32ds.cle.cdt.internal.migration;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	/**
	 * NLS resolves this base name as a properties file on the class path. Each public static field
	 * below receives the value of the key with the same name.
	 */
	private static final String BUNDLE_NAME = "com.ralvelor.s32ds.cle.cdt.internal.migration.messages"; //$NON-NLS-1$
	public static String CdtSearchReplaceMigrationEntity_cannot_read_source_url_content_0;
	public static String CdtSearchReplaceMigrationEntity_malformed_source_url_0;
	public static String DetachSdkAction_cannot_find_attached_sdk_0_in_project_1;
	public static String SdkMigrationProvider_sdk_0__is_not_attached_to_the_project_1;
	public static String SdkMigrationProvider_sdk_0__is_not_available_caused_by_1;
	public static String ToolchainApplicationMigrationProvider_the_project_0_is_not_an_application_project;
	public static String ToolchainLibraryMigrationProvider_the_project_0_is_not_a_library_project;
	public static String ToolchainMigrationProviderBase_the_project_0_does_not_have_toolchain_with_base_id_started_from_1;
	public static String ToolchainMigrationProviderBase_the_project_0_does_not_use_managed_build;
	public static String ToolchainMigrationProviderBase_the_project_0_has_attached_sdks_1;
	public static String UpdatePneLaunchConfigurationAction_cannot_fetch_devicecoreid_attribute_for_project_0;
	public static String UpdateS32DebuggerLaunchConfigurationAction_cannot_fetch_device_core_id_for_0_launch_configuration;
	public static String UpdateToolchainConfigurationActionBase_cannot_convert_toolchain_for_project_0;
	public static String UpdateToolchainConfigurationActionBase_cannot_find_toolchain_for_configuration_0;
	public static String UpdateToolchainConfigurationActionBase_error_during_setting_value_for_option_0;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * The private constructor stops the class from being instantiated, since callers only read its
	 * static fields.
	 */
	private Messages() {
	}
}
