package navigation

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.zalmevex.agile.learning.models.dashboard.ModuleData
import com.zalmevex.agile.learning.view.moduelDetail.ModuleDetailActivity

/**
 * Opens what a notification points to. A notification that names a module (its "moduleId", as a
 * number or text) opens ModuleDetailActivity with that module; any other opens nothing.
 */
class DetailNavigator(private val activity: Activity) {

    fun navigate(bundle: Bundle) {
        val moduleId = bundle.get("moduleId")?.toString()?.toIntOrNull() ?: return
        val module = ModuleData(
            moduleId = moduleId,
            moduleName = bundle.getString("moduleName"),
            description = bundle.getString("description"),
            isPrime = null,
            courseName = null,
            progressStatus = bundle.getString("progressStatus"),
            expiryDays = null,
            expiryDate = null,
            assignmentDate = null,
            courseId = null,
            thumbnail = bundle.getString("thumbnail"),
            activityCount = bundle.getString("activityCount"),
            lockSequence = bundle.getBoolean("lockSequence")
        )
        activity.startActivity(Intent(activity, ModuleDetailActivity::class.java).putExtra("data", module))
    }
}
