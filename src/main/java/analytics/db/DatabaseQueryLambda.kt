/*
 * Runs one of several unrelated actions, picked by the integer fixed at construction. The actions
 * are: counting or reading rows of the AnalyticsEntity table through a SQLiteConnection, measuring
 * a PDF page, taking an iterator from a sequence, returning or null-testing the argument, and
 * writing fixed analytics fields into a caller's string map. The two database branches prepare a
 * statement, step through it, and close it in a finally block. The map branches change the passed
 * map in place and return Unit. Beyond queryIndex, no state is kept between calls.
 */
package analytics.db

import android.graphics.pdf.PdfRenderer
import android.util.Size
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import app.otp.BaseFragment

/**
 * Function object shared by several lambdas; [queryIndex] selects which one runs.
 */
class DatabaseQueryLambda(val queryIndex: Int) : (Any?) -> Any? {

    /**
     * Every branch casts `arg` to the type it expects, so a wrong argument type throws. Any other
     * index gives null.
     */
    override fun invoke(arg: Any?): Any? {
        // Indices 8 and 15 through 19 have no branch, so they fall to else like any other unknown
        // index; DatabaseQueryLambda(8) returns null for every argument.
        return when (queryIndex) {

            0 -> {
                val connection = arg as SQLiteConnection
                val rawSql = "SELECT COUNT(id) FROM AnalyticsEntity"
                val statement = connection.prepare(rawSql)
                try {
                    // If step() finds no row, the result is 0; otherwise the Long count in column
                    // 0 is narrowed to Int.
                    if (statement.step()) statement.getLong(0).toInt() else 0
                } finally {
                    // Closing in finally releases the prepared statement even when stepping or
                    // reading throws.
                    statement.close()
                }
            }

            1 -> {
                val connection = arg as SQLiteConnection
                val rawSql = "SELECT * FROM AnalyticsEntity ORDER BY created_date ASC"
                val statement = connection.prepare(rawSql)

                try {
                    // Column positions are looked up by name once, before the loop; if any named
                    // column is absent, this throws before a row is read.
                    val index0 = getColumnIndexOrThrow(statement, "id")
                    val index1 = getColumnIndexOrThrow(statement, "json")
                    val index2 = getColumnIndexOrThrow(statement, "created_date")
                    val index3 = getColumnIndexOrThrow(statement, "extra1")
                    val index4 = getColumnIndexOrThrow(statement, "extra2")
                    val result = ArrayList<AnalyticsEvent>()
                    // Each step() moves to the next row in created_date ascending order, so the
                    // list holds the oldest event first.
                    while (statement.step()) {
                        val id = statement.getLong(index0).toInt()
                        // json, extra1 and extra2 are checked with isNull before getText, so SQL
                        // NULL becomes Kotlin null; id and created_date are read without that
                        // check.
                        val json = if (statement.isNull(index1)) null else statement.getText(index1)
                        val createdDate = statement.getLong(index2)
                        val extra1 = if (statement.isNull(index3)) null else statement.getText(index3)
                        val extra2 = if (statement.isNull(index4)) null else statement.getText(index4)
                        result.add(
                            AnalyticsEvent(
                                id = id,
                                json = json,
                                createdDate = createdDate,
                                extra1 = extra1,
                                extra2 = extra2
                            )
                        )
                    }
                    result
                } finally {
                    statement.close()
                }

            }

            2 -> {
                val page = arg as PdfRenderer.Page
                Size(page.width, page.height)
            }

            3 -> {
                val sequence = arg as Sequence<*>
                // Returns a new iterator over the sequence; no element is consumed here.
                sequence.iterator()
            }


            // Returns the argument unchanged, whatever its type.
            4 -> arg

            // Returns a Boolean that is true only when the argument is null.
            5 -> (arg == null)
            // Whatever fillSessionTimeoutEvent returns for this map is passed back as the result.
            6 -> BaseFragment.fillSessionTimeoutEvent(arg as HashMap<String, String>)
            7 -> {
                // The cast succeeds only for null or a Void, and the branch then yields Unit.
                val ignored = arg as Void?; Unit
            }

            9 -> {
                val datum = arg as HashMap<String, String>
                // put replaces any existing value for these six keys, and other keys in the map
                // are left as they were.
                datum.put("eventCategory", "Dashboard")
                datum.put("section", "Training Modules")
                datum.put("subSection", "Courses List")
                datum.put("status", "impression")
                datum.put("customLabel", "Safety Training")
                datum.put("value", "Adoption")
                Unit
            }

            10 -> {
                val datum = arg as HashMap<String, String>
                datum.put("eventCategory", "Dashboard")
                datum.put("section", "Training Modules")
                datum.put("subSection", "In Progress Module Card")
                datum.put("status", "impression")
                datum.put("customLabel", "Safety Training")
                datum.put("value", "Adoption")
                Unit
            }

            11 -> {
                val datum = arg as HashMap<String, String>
                datum.put("eventCategory", "Dashboard")
                datum.put("section", "Training Modules")
                datum.put("subSection", "Prime Module Card")
                datum.put("status", "impression")
                datum.put("customLabel", "Safety Training")
                datum.put("value", "Adoption")
                Unit
            }

            12 -> {
                val datum = arg as HashMap<String, String>
                datum.put("eventCategory", "Homepage")
                datum.put("section", "")
                datum.put("subSection", "")
                datum.put("status", "pageload")
                datum.put("customLabel", "Homepage Loaded")
                datum.put("value", "Adoption")
                Unit
            }

            13 -> {
                val datum = arg as HashMap<String, String>
                datum.put("eventCategory", "Dashboard")
                datum.put("section", "Training Modules")
                datum.put("subSection", "Latest Module Card")
                datum.put("status", "impression")
                datum.put("customLabel", "Safety Training")
                datum.put("value", "Adoption")
                Unit
            }

            14 -> {
                // Casting to the non-null String type throws on a null argument; the text is not
                // used further and Unit is returned.
                val text = arg as String
                Unit
            }

            20 -> {
                val datum = arg as HashMap<String, String>
                datum.put("eventCategory", "Login Page")
                datum.put("section", "Login Form")
                datum.put("subSection", "")
                datum.put("status", "pageload")
                datum.put("customLabel", "Login Page Loaded")
                datum.put("value", "Adoption")
                Unit
            }

            21 -> {
                // As in branch 14, a null argument fails the String cast; otherwise the message is
                // dropped and Unit is returned.
                val errorMsg = arg as String
                Unit
            }

            else -> null
        }
    }

}
