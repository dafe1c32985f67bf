/*
 * Static lookup from each new GNU 9.2 linker tool id to the older bare linker tool id. It lets
 * option values saved under the old tool's base id be found for the renamed tool.
 */
package com.ralvelor.s32ds.cle.cdt.migration.entities.toolchains;

import java.util.HashMap;
import java.util.Map;

public class ToolMigrationCompaibilities {

	private static final String COM_NXP_S32DS_CLE_ARM_MBS_ARM32_BARE_TOOL_C_LINKER = "com.ralvelor.s32ds.cle.arm.mbs.arm32.bare.tool.c.linker"; //$NON-NLS-1$
	private static final String COM_NXP_S32DS_CLE_ARM_MBS_ARM32_BARE_GNU_9_2_TOOL_C_LINKER = "com.ralvelor.s32ds.cle.arm.mbs.arm32.bare.gnu.9.2.tool.c.linker"; //$NON-NLS-1$
	private static final String COM_NXP_S32DS_CLE_ARM_MBS_ARM32_BARE_GNU_9_2_TOOL_CPP_LINKER = "com.ralvelor.s32ds.cle.arm.mbs.arm32.bare.gnu.9.2.tool.cpp.linker"; //$NON-NLS-1$
	private static final String COM_NXP_S32DS_CLE_ARM_MBS_ARM32_BARE_TOOL_CPP_LINKER = "com.ralvelor.s32ds.cle.arm.mbs.arm32.bare.tool.cpp.linker"; //$NON-NLS-1$

	/**
	 * Private constructor, because only the static lookup is used.
	 */
	private ToolMigrationCompaibilities() {

	}

	private static Map<String, String> targetToolIdToSourceToolId = new HashMap<>();

	static {
		targetToolIdToSourceToolId.put(COM_NXP_S32DS_CLE_ARM_MBS_ARM32_BARE_GNU_9_2_TOOL_C_LINKER,
				COM_NXP_S32DS_CLE_ARM_MBS_ARM32_BARE_TOOL_C_LINKER);
		targetToolIdToSourceToolId.put(COM_NXP_S32DS_CLE_ARM_MBS_ARM32_BARE_GNU_9_2_TOOL_CPP_LINKER,
				COM_NXP_S32DS_CLE_ARM_MBS_ARM32_BARE_TOOL_CPP_LINKER);
	}

	/**
	 * Returns null for any id not in the map, such as compiler tools; the caller then skips that
	 * tool.
	 */
	public static String getCompatibilityToolId(String targetToolId) {
		return targetToolIdToSourceToolId.get(targetToolId);
	}
}
