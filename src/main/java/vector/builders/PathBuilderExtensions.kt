/*
 * Small helpers that start, extend and close Compose vector paths, plus flag checks that throw
 * NullPointerException on 0, a logging wrapper and a two-entry map writer.
 */
package vector.builders

import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.PathNode
import logging.Logger

fun startPath(x: Float, y: Float): PathBuilder {
    val pathBuilder = PathBuilder()
    // The builder starts at (x, y), so later relative commands measure from there.
    pathBuilder.moveTo(x, y)
    return pathBuilder
}

// A flag of 0 marks a missing value.
fun requireNotNull(flag: Int, message: String) {
    if (flag == 0) {
        throw NullPointerException(message)
    }
}

fun horizontalPath(path: PathBuilder, startX: Float, startY: Float, dx: Float, dy: Float) {
    path.run {
        moveTo(startX, startY)
        // Relative moves: from (2, 3) with dx 4 and dy 5 the path ends at (6, 8).
        horizontalLineToRelative(dx)
        verticalLineToRelative(dy)
    }
}

// A flag of 0 marks a missing value.
fun requireNotNullMessage(flag: Int, label: String) {
    if (flag == 0) {
        throw NullPointerException("$label must not be null")
    }
}

fun closeVerticalPath(path: PathBuilder, startX: Float, startY: Float, dy: Float) {
    path.run {
        lineTo(startX, startY)
        verticalLineToRelative(dy)
        // close adds a segment back to the subpath's start point.
        close()
    }
}

fun closedRelativePath(path: PathBuilder, x1: Float, y1: Float, x2: Float, y2: Float): List<PathNode> {
    path.run {
        lineToRelative(x1, y1)
        lineToRelative(x2, y2)
        close()
        // nodes holds every command added to the builder so far, not only these two.
        return nodes
    }
}

fun linePath(path: PathBuilder, x1: Float, y1: Float, x2: Float, y2: Float): List<PathNode> {
    path.run {
        lineTo(x1, y1)
        lineTo(x2, y2)
        close()
        return nodes
    }
}

fun curvePath(path: PathBuilder, cpx1: Float, cpy1: Float, x2: Float, y2: Float): List<PathNode> {
    path.run {
        reflectiveCurveToRelative(cpx1, cpy1, x2, y2)
        close()
        return nodes
    }
}

fun logMessage(prefix: String, messageText: String, tag: String) {
    val fullMessage = prefix + messageText
    Logger.log(tag, fullMessage)
}

fun putPair(value: Int, map: HashMap<String, Int>, primary: String, secondaryValue: Int, secondary: String) {
    // If primary equals secondary, the second write replaces the first.
    map[primary] = value
    map[secondary] = secondaryValue
}
