/*
 * Builds in-memory Gradle projects for tests: newProject wraps ProjectBuilder, and testJavaProject
 * adds the Java plugin, Maven Central, optional relaxed mock settings and caller tweaks, then
 * evaluates and fills the task graph.
 */
package io.github.mivelix.offlins.gradletest

import io.mockk.mockk
import org.gradle.api.Plugin
import org.gradle.api.Project
import org.gradle.api.internal.project.ProjectInternal
import org.gradle.api.plugins.JavaPlugin
import org.gradle.execution.plan.FinalizedExecutionPlan
import org.gradle.initialization.SettingsState
import org.gradle.testfixtures.ProjectBuilder

internal fun testJavaProject(
    attachSettings: Boolean = false,
    customize: ProjectInternal.() -> Unit = {}
): ProjectInternal {
    return newProject().apply<ProjectInternal> {
        pluginManager.apply(JavaPlugin::class.java)

        repositories.mavenCentral()

        if (attachSettings) {
            gradle.attachSettings(mockk<SettingsState>(relaxed = true))
        }
        // Runs before evaluate, so caller changes are part of evaluation.
        customize()
        evaluate()
        // The task graph is filled with an empty plan, so no tasks are scheduled.
        gradle.taskGraph.populate(FinalizedExecutionPlan.EMPTY)
    }
}

internal fun newProject(customize: ProjectBuilder.() -> Unit = {}): ProjectInternal {
    val builder = ProjectBuilder.builder()
    builder.customize()
    val project = builder.build()
    // The cast throws if the built project is not a ProjectInternal.
    return project as ProjectInternal
}

internal inline fun <reified T : Plugin<out Any?>> Project.applyPlugin() {
    project.pluginManager.apply(T::class.java)
}
