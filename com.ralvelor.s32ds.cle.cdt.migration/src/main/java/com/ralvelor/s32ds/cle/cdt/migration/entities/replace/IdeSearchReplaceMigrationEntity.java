package com.ralvelor.s32ds.cle.cdt.migration.entities.replace;

import com.ralvelor.s32ds.cle.cdt.internal.migration.CdtMigrationActivator;
import com.ralvelor.s32ds.cle.cdt.internal.migration.Messages;
import com.ralvelor.s32ds.cle.runtime.migration.entity.MigrationEntity;
import com.ralvelor.s32ds.ext.ide.refactoring.IdeSearchScope;
import com.ralvelor.s32ds.ext.ide.refactoring.text.IdeTextEdit;
import com.ralvelor.s32ds.ext.ide.refactoring.text.IdeTextMatch;
import com.ralvelor.s32ds.ext.ide.refactoring.text.IdeTextRefactorings;
import com.ralvelor.s32ds.ext.ide.refactoring.text.IdeTextSearches;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.osgi.util.NLS;

/**
 * Implementation of a {@link MigrationEntity}, based on text search in IDE environment
 */
public class IdeSearchReplaceMigrationEntity implements MigrationEntity {
	/**
	 * Splits targetId into sub-paths, e.g. "src;include" gives two include paths.
	 */
	private static final String PATHS_SEPARATOR = ";";

	@Override
	public IStatus applicable(String sourceId, String targetId, Map<String, Object> payload) {
		// a sourceId must be provided
		assertSourceId(sourceId);
		return Status.OK_STATUS;
	}

	/**
	 * Fails with an IllegalArgumentException when no sourceId is given.
	 */
	private static void assertSourceId(String sourceId) {
		if (sourceId == null || sourceId.isEmpty()) {
			throw new IllegalArgumentException("a sourceId must be provided"); //$NON-NLS-1$
		}
	}

	@Override
	public IStatus migrate(String sourceId, String targetId, Map<String, Object> payload, IProgressMonitor monitor) {

		// Every failure is returned as a status rather than thrown, so the caller only inspects
		// the result.
		try {
			IProject project = (IProject) payload.get("s32ds.migration.payload.attributes.project");

			// sourceId is used to identify a .properties file containing replacement data
			URL url = new URL(sourceId);
			Properties properties = new Properties();
			// The stream is closed before any search starts. Each key is a word to find and its
			// value the replacement.
			try (InputStream in = url.openStream()) {
				properties.load(in);
			}
			// Properties iterates in hash order, not file order, so entries must not depend on
			// being applied in sequence.
			return findAndReplace(project, properties.entrySet(), targetId, monitor);
		} catch (MalformedURLException e) {
			return CdtMigrationActivator.getInstance().createError(NLS.bind(Messages.CdtSearchReplaceMigrationEntity_malformed_source_url_0, sourceId), e);
		} catch (IOException e) {
			return CdtMigrationActivator.getInstance().createError(NLS.bind(Messages.CdtSearchReplaceMigrationEntity_cannot_read_source_url_content_0, sourceId), e);
		} catch (CoreException e) {
			return e.getStatus();
		}
	}

	/**
	 * Find and replace instances defined by the entry set, in the given sub-paths of the referenced project
	 * @param project the project to perform search and replace
	 * @param entrySet the different keys/values of search/replace
	 * @param targetId the sub-paths separated by PATHS_SEPARATOR character
	 * @param monitor the progress monitor
	 * @return the operation status
	 * @throws CoreException
	 */
	protected IStatus findAndReplace(IProject project, Set<Map.Entry<Object, Object>> entrySet, String targetId, IProgressMonitor monitor) throws CoreException {

		// One unit of work per entry. checkCanceled throws OperationCanceledException if the
		// monitor is already cancelled.
		SubMonitor subMonitor = SubMonitor.convert(monitor, entrySet.size()).checkCanceled();

		// list of sub directories, separated by PATHS_SEPARATOR, to consider in the search scope
		String[] includePaths = (targetId == null || targetId.isEmpty()) ? new String[0] : targetId.split(PATHS_SEPARATOR);

		// iterate over each entry defined in the .properties file
		List<IdeTextEdit> editList = new ArrayList<>();
		for (Map.Entry<Object, Object> entry : entrySet) {
			// Properties.load only stores strings, so these casts hold for content read in
			// migrate.
			String findWhat = (String) entry.getKey();
			String replaceWith = (String) entry.getValue();

			// Each search consumes exactly one of the allocated work units.
			List<IdeTextMatch> matches = find(project, findWhat, includePaths, subMonitor.split(1));

			// add a replace edit for each match
			editList.addAll(IdeTextRefactorings.toEdit(matches, (match) -> IdeTextRefactorings.toReplace(match, replaceWith)));
		}

		// Edits from all entries are collected first and then applied together in a single
		// interactive step.
		subMonitor.done();
		// perform the list of edits on text files
		return IdeTextRefactorings.performInteractive(editList);
	}

	/**
	 * Search for all instances defined by the word to find.
	 * By default, the search is performed over the single project, across only the defined sub-paths
	 * @param project the project to perform search
	 * @param findWhat the word to find
	 * @param includePaths the list of sub-paths to consider in search scope
	 * @param monitor the progress monitor
	 * @return the list of matched instances
	 * @throws CoreException
	 */
	protected List<IdeTextMatch> find(IProject project, String findWhat, String[] includePaths, IProgressMonitor monitor) throws CoreException {
		// Default search across the whole project limited to the include paths. Subclasses
		// override this to narrow the file set.
		return IdeTextSearches.findWord(monitor, project, IdeSearchScope.singleProject(null, includePaths), findWhat);
	}

}
