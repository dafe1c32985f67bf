/*
 * Helpers shared by the test classes. create() builds a fresh project from path and content pairs,
 * and cproject() produces the properties-style .cproject text the migrations read. launch() and
 * attribute() make and read launch configurations named "<project>-<name>", and run() hands a
 * project to MigrationHost.migrate and returns its outcome string. read() goes through the file
 * system rather than the workspace, so each call sees what the last migration wrote.
 */
package com.ralvelor.s32ds.cle.cdt.migration.tests;

import com.ralvelor.s32ds.cle.cdt.migration.example.MigrationHost;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;

/**
 * Sets projects up in the test workspace and runs migrations on them as the example host does.
 */
final class Projects {

    /**
     * Configuration ids that cproject(ARM32) creates; the tests use them as key prefixes.
     */
    static final String ARM32 = "com.ralvelor.s32ds.cle.arm.mbs.arm32.bare";
    static final String DEBUG = ARM32 + ".config.debug.1001";
    static final String RELEASE = ARM32 + ".config.release.1002";
    static final String S32_TYPE = "com.ralvelor.s32ds.debug.ide.s32debugger.core.s32DebuggerLaunchConfigurationType";
    static final String PNE_TYPE = "com.pemicro.debug.gdbjtag.pne.launchConfigurationType";
    /**
     * Project-relative paths of the context settings file and the attached-SDK file, passed to
     * create() as file paths.
     */
    static final String CONTEXT = ".settings/com.freescale.s32ds.cross.core.prefs";
    static final String SDKS = ".settings/com.ralvelor.s32ds.cle.cdt.sdk.core.prefs";

    private Projects() {
    }

    /**
     * Creates the project anew with the files given as path, content pairs.
     */
    static IProject create(String name, String... files) throws CoreException {
        IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
        // Deleting with its content first gives each run a fresh project, even when an earlier
        // test left one with the same name.
        project.delete(true, true, null);
        project.create(null);
        project.open(null);
        // files holds pairs, a path followed by its content, so its length must be even.
        for (int i = 0; i < files.length; i += 2) {
            IFile file = project.getFile(files[i]);
            // Creates missing parent folders from the file upward until one exists; the project
            // itself exists, so the loop stops there at the latest.
            for (IResource parent = file.getParent(); !parent.exists(); parent = parent.getParent()) {
                ((IFolder) parent).create(true, true, null);
            }
            file.create(new ByteArrayInputStream(files[i + 1].getBytes(StandardCharsets.UTF_8)), true, null);
        }
        // Local launch configurations, those with no backing file, named "<name>-..." survive
        // project deletion, so they are removed here to keep earlier runs out of attribute().
        for (var configuration : DebugPlugin.getDefault().getLaunchManager().getLaunchConfigurations()) {
            if (configuration.getFile() == null && configuration.getName().startsWith(name + "-")) {
                configuration.delete();
            }
        }
        return project;
    }

    /**
     * Returns a .cproject with a Debug (active) and a Release configuration of the toolchain family,
     * followed by the extra lines.
     */
    static String cproject(String family, String... lines) {
        String debug = family + ".config.debug.1001";
        String release = family + ".config.release.1002";
        // For a family F the text starts
        // "configurations=F.config.debug.1001,F.config.release.1002" and then
        // "active=F.config.debug.1001". The extra lines come last, and Properties keeps the last
        // value of a key, so a line such as "active=..." overrides the default.
        return "configurations=" + debug + "," + release + "\nactive=" + debug + "\n" + debug + "/name=Debug\n" + debug
                + "/toolchain=" + family + ".toolchain.debug\n" + release + "/name=Release\n" + release + "/toolchain="
                + family + ".toolchain.release\n" + String.join("\n", lines) + "\n";
    }

    static String cproject(IProject project, String key) throws Exception {
        // Rereads the file on each call and returns null for a missing key.
        return read(project, ".cproject").getProperty(key);
    }

    static Properties read(IProject project, String path) throws Exception {
        Properties properties = new Properties();
        java.io.File file = project.getFile(path).getLocation().toFile();
        // A missing file yields empty Properties, so every lookup returns null.
        if (file.exists()) {
            try (var in = file.toURI().toURL().openStream()) {
                properties.load(in);
            }
        }
        return properties;
    }

    static ILaunchConfigurationWorkingCopy launch(IProject project, String type, String name) throws CoreException {
        // A null container makes the configuration local; it stays an unsaved working copy until
        // doSave is called.
        ILaunchConfigurationWorkingCopy copy = DebugPlugin.getDefault().getLaunchManager()
                .getLaunchConfigurationType(type).newInstance(null, project.getName() + "-" + name);
        copy.setAttribute("org.eclipse.cdt.launch.PROJECT_ATTR", project.getName());
        return copy;
    }

    /**
     * Returns the attribute of the project's saved launch configuration of that name, "" when unset.
     */
    static String attribute(IProject project, String name, String attribute) throws CoreException {
        for (var configuration : DebugPlugin.getDefault().getLaunchManager().getLaunchConfigurations()) {
            if (configuration.getName().equals(project.getName() + "-" + name)) {
                return configuration.getAttribute(attribute, "");
            }
        }
        // Returns null when no configuration has that name, unlike the "" returned for an unset
        // attribute.
        return null;
    }

    static String run(IProject project, String className, String... arguments) throws Exception {
        return MigrationHost.migrate(project, className, arguments);
    }
}
