/*
 * Fills a caller-supplied map with the fields of one module-level event, chosen by label and built
 * from the screen's module data and current activity. Label 0 is a Module Footer completion, 1 is
 * Resume Module, 2 is a Video Player back-button exit, 3 is a Module Exit, and any other value is
 * Start Module. Each instance is an (Any?) -> Any? callback that writes into the map it is given
 * and returns Unit.
 */
package app.moduledetail.tasks

import com.zalmevex.agile.learning.view.moduelDetail.ModuleDetailActivity

class ModuleEventLogAction(
    private val moduleDetailActivity: ModuleDetailActivity,
    private val label: Int
) : (Any?) -> Any? {
    /**
     * Writes into the argument in place. The cast checks only the HashMap class, so a null or
     * other map type throws before any field is set.
     */
    override fun invoke(map: Any?): Any {
        when (label) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val curMap = map as HashMap<String?, Any?>
                curMap["eventCategory"] = "Module Page"
                curMap["section"] = "Module Footer"
                curMap["subSection"] = ""
                // Only this branch uses status complete and value Completion. The click branches
                // use Engagement and the exit branches use Drop-off.
                curMap["status"] = "complete"
                curMap["customLabel"] = "Module Completed"
                curMap["value"] = "Completion"
                curMap["Course ID"] = moduleDetailActivity.moduleData.courseId
                curMap["Module ID"] = moduleDetailActivity.moduleData.moduleId.toString()
                curMap["Module Name"] = moduleDetailActivity.moduleData.moduleName
            }
            // Resume records module fields only, with no activity ID or name.
            1 -> {
                @Suppress("UNCHECKED_CAST")
                val curMap = map as HashMap<String?, Any?>
                curMap["eventCategory"] = "Module Page"
                curMap["section"] = "Module Header"
                curMap["subSection"] = ""
                curMap["status"] = "click"
                curMap["customLabel"] = "Resume Module"
                curMap["value"] = "Engagement"
                curMap["Module ID"] = moduleDetailActivity.moduleData.moduleId.toString()
                curMap["Module Name"] = moduleDetailActivity.moduleData.moduleName
                curMap["Course ID"] = moduleDetailActivity.moduleData.courseId

            }
            // currentActivity may be null here. The safe call then turns Activity ID into the text
            // "null", because toString on a null receiver gives that, and Activity Name becomes
            // null.
            2 -> {
                @Suppress("UNCHECKED_CAST")
                val curMap = map as HashMap<String?, Any?>
                curMap["eventCategory"] = "Video Player"
                curMap["section"] = ""
                curMap["subSection"] = ""
                curMap["status"] = "exit"
                curMap["customLabel"] = "Back Button"
                curMap["value"] = "Drop-off"
                curMap["Course ID"] = moduleDetailActivity.moduleData.courseId
                curMap["Module Name"] = moduleDetailActivity.moduleData.moduleName
                curMap["Module ID"] = moduleDetailActivity.moduleData.moduleId.toString()
                curMap["Activity ID"] = moduleDetailActivity.currentActivity?.activityId.toString()
                curMap["Activity Name"] = moduleDetailActivity.currentActivity?.activityName

            }
            // This is an exit event like branch 2, but its eventCategory stays Module Page.
            3 -> {
                @Suppress("UNCHECKED_CAST")
                val curMap = map as HashMap<String?, Any?>
                curMap["eventCategory"] = "Module Page"
                curMap["section"] = ""
                curMap["subSection"] = ""
                curMap["status"] = "exit"
                curMap["customLabel"] = "Module Exit"
                curMap["value"] = "Drop-off"
                curMap["Course ID"] = moduleDetailActivity.moduleData.courseId
                curMap["Module Name"] = moduleDetailActivity.moduleData.moduleName
                curMap["Module ID"] = moduleDetailActivity.moduleData.moduleId.toString()
                curMap["Activity ID"] = moduleDetailActivity.currentActivity?.activityId.toString()
                // Quiz ID is filled from the same activityId as Activity ID, so the two values are
                // always equal.
                curMap["Quiz ID"] = moduleDetailActivity.currentActivity?.activityId.toString()
                curMap["Activity Name"] = moduleDetailActivity.currentActivity?.activityName
            }
            else -> {
                // Labels outside 0..3, negative ones included, land here and record Start Module
                // with the same fields as Resume.
                @Suppress("UNCHECKED_CAST")
                val curMap = map as HashMap<String?, Any?>
                curMap["eventCategory"] = "Module Page"
                curMap["section"] = "Module Header"
                curMap["subSection"] = ""
                curMap["status"] = "click"
                curMap["customLabel"] = "Start Module"
                curMap["value"] = "Engagement"
                curMap["Module ID"] = moduleDetailActivity.moduleData.moduleId.toString()
                curMap["Module Name"] = moduleDetailActivity.moduleData.moduleName
                curMap["Course ID"] = moduleDetailActivity.moduleData.courseId
            }
        }
        return Unit
    }
}
