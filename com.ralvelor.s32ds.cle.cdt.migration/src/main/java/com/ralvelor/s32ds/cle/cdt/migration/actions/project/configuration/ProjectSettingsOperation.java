/*
 * Maps the operation names used in migration properties onto the updater's UpdateOperation values.
 * REPLACE maps to REPLACE_EXISTING and CLEAN maps to CLEAN_EXISTING.
 */
package com.ralvelor.s32ds.cle.cdt.migration.actions.project.configuration;

import com.ralvelor.s32ds.cle.cdt.project.configuration.core.updaters.UpdateOperation;

public enum ProjectSettingsOperation {

	ADD(UpdateOperation.ADD), //
	REMOVE(UpdateOperation.REMOVE), //
	REPLACE(UpdateOperation.REPLACE_EXISTING), //
	CLEAN(UpdateOperation.CLEAN_EXISTING);

	private final UpdateOperation operation;

	private ProjectSettingsOperation(UpdateOperation operation) {
		this.operation = operation;
	}

	public UpdateOperation getOperation() {
		return operation;
	}
}
