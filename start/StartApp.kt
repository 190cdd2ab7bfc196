// The README's start: runs the app under Robolectric (the host) against the stub panel server, signs one
// playlist in, imports its live categories and channels, adds today's programmes, opens the TV guide,
// prints what it shows and writes target/tv-guide.png.
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.sellanex.tvpixeltvboxapp.R
import com.sellanex.tvpixeltvboxapp.activity.TVGuideActivity
import com.sellanex.tvpixeltvboxapp.callback.APIResult
import com.sellanex.tvpixeltvboxapp.callback.LiveStreamCategoriesCallback
import com.sellanex.tvpixeltvboxapp.callback.LiveStreamsCallback
import com.sellanex.tvpixeltvboxapp.callback.LoginCallback
import com.sellanex.tvpixeltvboxapp.fragment.EpgFragment
import com.sellanex.tvpixeltvboxapp.impl.AuthRepositoryInterfaceImpl
import com.sellanex.tvpixeltvboxapp.model.MultiUserDBModel
import com.sellanex.tvpixeltvboxapp.repository.ImportDataRepository
import com.sellanex.tvpixeltvboxapp.repository.LoginValidationRepository
import com.sellanex.tvpixeltvboxapp.repository.MyCustomRepositoryClass
import com.sellanex.tvpixeltvboxapp.repository.UserRepository
import com.sellanex.tvpixeltvboxapp.repository.getLiveCategories
import com.sellanex.tvpixeltvboxapp.repository.getLiveStreams
import com.sellanex.tvpixeltvboxapp.repository.handleValidAuthUserDetails
import com.sellanex.tvpixeltvboxapp.repository.validateLogin
import com.sellanex.tvpixeltvboxapp.utils.AppConst
import com.sellanex.tvpixeltvboxapp.utils.Common
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import panelserver.PanelServer
import java.io.File
import java.util.Calendar
import kotlin.jvm.internal.Ref

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
class StartApp {

    @Suppress("UNCHECKED_CAST")
    private fun <T> Ref.ObjectRef<Any?>.data() = (element as APIResult.Success<T>).data

    @Test
    fun start() {
        val server = PanelServer()
        val context = RuntimeEnvironment.getApplication()
        val api = server.authApi()
        val authRepo = AuthRepositoryInterfaceImpl(api, api, api, context.getSharedPreferences(AppConst.LOGIN_SHARED_PREFERENCE, Context.MODE_PRIVATE))
        // Stored in Common.repo so that code reaching the store from there uses this same database
        // and its rows.
        val repo = MyCustomRepositoryClass(context).also { Common.repo = it }
        val playlist = MultiUserDBModel().apply {
            name = "Home"; serverUrl = server.baseUrl.trimEnd('/'); username = "alice"; password = "alice-pw"; loginType = AppConst.TYPE_API
        }
        val response = Ref.ObjectRef<Any?>()
        runBlocking {
            val login = LoginValidationRepository(repo, authRepo)
            // Writes the login result into response; with alice's credentials it prints auth=1.
            validateLogin(response, login, playlist)
            println("Login: auth=${response.data<LoginCallback?>()?.userLoginInfo?.auth}")
            // Saves the playlist as a user and makes it current; the add calls below take no user
            // id and file their rows under that user.
            handleValidAuthUserDetails(Ref.IntRef(), login, playlist, Ref.ObjectRef())
            val import = ImportDataRepository(authRepo)
            val users = UserRepository(repo, authRepo, context)
            import.getLiveCategories(response, "alice", "alice-pw")
            // response is reused: each import call replaces the element, so its data is read
            // straight after the call that set it.
            users.addLiveCategories(response.data<List<LiveStreamCategoriesCallback>>().toMutableList(), "start")
            import.getLiveStreams(response, "alice", "alice-pw")
            users.addAllAvailableChannel(response.data<List<LiveStreamsCallback>>().toMutableList(), "start")
        }
        // The same id the details step saved, used to tie the programmes below to this user.
        val userId = repo.getLoggedInUserAutoID(playlist)
        // Today's local midnight in milliseconds.
        val midnight = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0) }.timeInMillis
        val hour = 3_600_000L
        // Every channel returned for category 0 gets a full day of programmes.
        repo.getLiveStreamsByCategory("0").forEach { channel ->
            for (h in 0 until 24 step 2) repo.writableDatabase.insert("epg", null, ContentValues().apply {
                put("user_id", userId); put("epg_channel_id", channel.epgChannelId); put("title", "${channel.name} at $h:00")
                put("start", midnight + h * hour); put("stop", midnight + (h + 2) * hour)
            })
        }

        // setup() takes the activity through create, start, resume and visible.
        val activity = Robolectric.buildActivity(TVGuideActivity::class.java).setup().get()
        val deadline = System.currentTimeMillis() + 10_000
        fun fragment() = activity.supportFragmentManager.findFragmentByTag("epg_fragment") as EpgFragment?
        while ((fragment()?.view == null || fragment()!!.checkLoaderisVisible() || fragment()!!.getProgramGuideGrid().childCount == 0) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10)
        }
        val fragment = fragment()!!
        // Each category with its channel count.
        println("Categories: " + activity.liveListDetailAvailable!!.joinToString { "${it.liveStreamCategoryName} (${it.liveStreamCounter})" })
        println("Header: " + listOf(R.id.tv_options, R.id.programguide_day_filter, R.id.programguide_time_of_day_filter)
            .joinToString(" | ") { fragment.requireView().findViewById<TextView>(it).text })
        val grid = fragment.getProgramGuideGrid()
        // One line per grid row, listing all text in it in view order.
        for (i in 0 until grid.childCount) println("  " + texts(grid.getChildAt(i)).joinToString(" | "))

        val root = activity.window.decorView
        // Sized from the laid-out decor view; the qualifiers give a 960 by 540 dp screen at mdpi,
        // where a dp is one pixel.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // Written relative to the working directory, after its folder is made. PNG is lossless, so
        // the quality value has no effect.
        File("target/tv-guide.png").also { it.parentFile.mkdirs() }.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen written to target/tv-guide.png")
        server.stop()
    }

    /**
     * Collects text depth-first: any TextView, subclasses included, gives its own text, groups
     * give their children's in order, and other views give none.
     */
    private fun texts(view: View): List<CharSequence> = when (view) {
        is TextView -> listOf(view.text)
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
