package example

import accessserver.AccessServerStandIn
import readers.NfcReaderStandIn
import java.io.File
import kotlin.system.exitProcess
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Starts the module under Robolectric with the access-server stand-in and runs a calls file: one
 * call a line, the function's name then its arguments as JS would pass them (words, or "quoted"
 * strings); lines starting with # are skipped, and `@tap` has an NFC reader tap the phone (job
 * 16). Prints each onSwiftChange event as key=value.
 */
object Example {
    @JvmStatic
    fun main(args: Array<String>) {
        // Exactly one argument, the calls file; anything else exits with 2, which keeps usage
        // errors apart from the 1 of a failed run.
        if (args.size != 1) {
            System.err.println("usage: example.Example <calls file>")
            exitProcess(2)
        }
        // JUnitCore builds ExampleRun itself and passes it nothing, so the path goes through a
        // system property; it is made absolute so the test's working directory does not matter.
        System.setProperty("example.calls", File(args[0]).absolutePath)
        val result = JUnitCore().run(ExampleRun::class.java)
        result.failures.forEach { System.err.println(it.trace) }
        // Exit code 0 only when every test passed.
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }

    /** Splits a line into words; "..." keeps spaces (and \" a quote) inside one argument. */
    fun words(line: String): List<String> =
        Regex("\"((?:[^\"\\\\]|\\\\.)*)\"|(\\S+)").findAll(line).map { m ->
            m.groups[2]?.value ?: m.groupValues[1].replace(Regex("\\\\(.)"), "$1")
        }.toList()
}

/**
 * The Robolectric runner lets the Android classes the module uses run on the plain JVM.
 */
@RunWith(RobolectricTestRunner::class)
class ExampleRun {
    @Test
    fun run() {
        // Set by main; run any other way the property is missing and reading the file fails.
        val calls = File(System.getProperty("example.calls")).readLines()
        AccessServerStandIn().use {
            ModuleHost(print = true).use { host ->
                for (line in calls) {
                    val words = Example.words(line)
                    // Blank lines and lines whose first word starts with # are not calls.
                    if (words.isEmpty() || words[0].startsWith("#")) continue
                    println("> ${line.trim()}")
                    try {
                        if (words[0] == "@tap") NfcReaderStandIn(host.reactContext).tap()
                        else host.call(words[0], *words.drop(1).toTypedArray())
                        // Settling after each call keeps its events printed under its own "> "
                        // line.
                        host.settle()
                    } catch (e: Exception) {
                        // A failing call is reported and the run goes on with the next line.
                        println("error: ${words[0]}: ${e.message ?: e.javaClass.simpleName}")
                    }
                }
            }
        }
    }
}
