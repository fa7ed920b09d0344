/*
 * Exercises the test-project helpers: builder customization in newProject, plugin application by
 * type, and testJavaProject, which must run its block, evaluate the project with the java plugin
 * and expose settings only when attached.
 */
package io.github.mivelix.offlins.gradletest

import org.gradle.api.plugins.JavaPlugin
import kotlin.test.*

class GradleTestProjectTest {
    @Test
    fun newProjectCustomizesBuilder() = assertEquals("demo", newProject { withName("demo") }.name)

    @Test
    fun applyPluginAppliesByType() = with(newProject()) {
        applyPlugin<JavaPlugin>()
        assertTrue(plugins.hasPlugin("java"))
    }

    @Test
    fun testJavaProjectIsEvaluatedJavaProject() {
        var ready = false
        val project = testJavaProject {
            version = "1.2"
            // Becomes true only if the helper makes the task graph ready after this block runs.
            gradle.taskGraph.whenReady { ready = true }
        }
        assertTrue(ready && project.state.executed && project.plugins.hasPlugin("java"))
        assertEquals("1.2", project.version)
        assertEquals(setOf("MavenRepo"), project.repositories.names)
        assertFailsWith<IllegalStateException> { project.gradle.settings }
        // Passes simply by not throwing, since attaching settings makes the same access succeed.
        testJavaProject(attachSettings = true).gradle.settings
    }
}
