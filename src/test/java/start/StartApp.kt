package start

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import app.learner.calls.StubSession
import com.zalmevex.agile.learning.R
import com.zalmevex.agile.learning.view.login.LoginActivity
import com.zalmevex.agile.learning.view.login.ShadowSmsRetriever
import com.zalmevex.agile.sdk.login.SdkLoginActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The start command (README): does the host's part and no more. It starts the stub backend and
 * points the app at it, puts the device online, starts the manifest's launcher activity with the
 * permissions the manifest asks for granted, runs the main looper through each screen's delays,
 * prints each screen shown and saves it as target/screens/N-Name.png. With -Dstart.login=user:password
 * it types them on the login screen and taps login, as the user would. With -Dstart.sdk=JSON it
 * starts instead with the SDK login, for result, as the partner app com.zalmevex.airtelwork hands
 * over its user. Play services' SMS retriever is the host's too (ShadowSmsRetriever).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = [ShadowSmsRetriever::class])
class StartApp {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val backend = StubSession(null)
        val permissions = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions
        shadowOf(app).grantPermissions(*permissions.orEmpty())
        val partnerData = System.getProperty("start.sdk")
        var intent = partnerData?.let { Intent(app, SdkLoginActivity::class.java).putExtra("data", it) }
            ?: app.packageManager.getLaunchIntentForPackage(app.packageName)
        val screens = File("target/screens").apply { mkdirs() }
        var step = 1
        while (intent != null) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<out Activity>
            val controller = Robolectric.buildActivity(type, intent)
            if (step == 1 && partnerData != null) {
                shadowOf(controller.get()).setCallingActivity(ComponentName("com.zalmevex.airtelwork", "com.zalmevex.airtelwork.Home"))
            }
            val activity = controller.setup().get()
            ShadowLooper.idleMainLooper()
            val fragments = (activity as? FragmentActivity)?.supportFragmentManager?.fragments.orEmpty()
            println("screen $step: ${type.simpleName} ${fragments.map { it.javaClass.simpleName }}")
            val root = activity.window.decorView.rootView
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            File(screens, "$step-${type.simpleName}.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            val login = System.getProperty("start.login")?.split(":")
            if (activity is LoginActivity && login != null) {
                activity.findViewById<View>(R.id.option_1).performClick()
                activity.findViewById<EditText>(R.id.etLoginMobileEmail2).setText(login[0])
                activity.findViewById<EditText>(R.id.etInLoginPassword2).setText(login[1])
                activity.findViewById<View>(R.id.btnLoginSignIn2).performClick()
            }
            intent = null
            for (wait in 1..50) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
                Thread.sleep(50)
                intent = shadowOf(activity).nextStartedActivity ?: continue
                break
            }
            step++
        }
        backend.stop()
    }
}
