/*
 * Fills a caller-supplied map with the fields of a Module Header click on one activity. The label
 * picks the event: 0 records Activity Completed, 1 records Resume Activity, and any other value
 * records Start Activity. The constructor fixes the module screen, the activity and the label, so
 * each instance can be passed as an (Any?) -> Any? callback that writes into whatever map it is
 * handed and returns Unit.
 */
package app.moduledetail.tasks

import com.zalmevex.agile.learning.models.dashboard.ActivityData
import com.zalmevex.agile.learning.view.moduelDetail.ModuleDetailActivity

class ActivityEventLogAction(
    private val moduleDetailActivity: ModuleDetailActivity,
    private val activity: ActivityData,
    private val label: Int
) : (Any?) -> Any? {
    /**
     * Mutates the argument in place and returns only Unit. The cast checks just the HashMap class,
     * so a null or non-HashMap argument throws, while the key and value types go unchecked.
     */
    override fun invoke(map: Any?): Any {
        when (label) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val curMap = map as HashMap<String?, Any?>
                curMap["eventCategory"] = "Module Page"
                curMap["section"] = "Module Header"
                curMap["subSection"] = ""
                curMap["status"] = "click"
                curMap["customLabel"] = "Activity Completed"
                curMap["value"] = "Engagement"
                // Module ID and Activity ID are stored as strings via toString, while Course ID
                // and Activity Name keep whatever type the models give them.
                curMap["Module ID"] = moduleDetailActivity.moduleData.moduleId.toString()
                curMap["Course ID"] = moduleDetailActivity.moduleData.courseId
                curMap["Activity ID"] = activity.activityId.toString()
                curMap["Activity Name"] = activity.activityName
            }
            1 -> {
                @Suppress("UNCHECKED_CAST")
                val curMap = map as HashMap<String?, Any?>
                curMap["eventCategory"] = "Module Page"
                curMap["section"] = "Module Header"
                curMap["subSection"] = ""
                curMap["status"] = "click"
                curMap["customLabel"] = "Resume Activity"
                curMap["value"] = "Engagement"
                curMap["Module ID"] = moduleDetailActivity.moduleData.moduleId.toString()
                curMap["Course ID"] = moduleDetailActivity.moduleData.courseId
                curMap["Activity ID"] = activity.activityId.toString()
                curMap["Activity Name"] = activity.activityName
            }
            else -> {
                // Any label other than 0 or 1, negative ones included, lands here. Apart from
                // customLabel, the fields match the other two branches.
                @Suppress("UNCHECKED_CAST")
                val curMap = map as HashMap<String?, Any?>
                curMap["eventCategory"] = "Module Page"
                curMap["section"] = "Module Header"
                curMap["subSection"] = ""
                curMap["status"] = "click"
                curMap["customLabel"] = "Start Activity"
                curMap["value"] = "Engagement"
                curMap["Module ID"] = moduleDetailActivity.moduleData.moduleId.toString()
                curMap["Course ID"] = moduleDetailActivity.moduleData.courseId
                curMap["Activity ID"] = activity.activityId.toString()
                curMap["Activity Name"] = activity.activityName
            }
        }
        return Unit
    }
}
