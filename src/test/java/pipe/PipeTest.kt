package pipe
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.junit.Assert.assertEquals

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PipeTest {
    @Test fun res() {
        val c = RuntimeEnvironment.getApplication()
        assertEquals("Text Swag", c.getString(addtext.word.swag.textonphoto.textswag.R.string.app_name))
    }
}
