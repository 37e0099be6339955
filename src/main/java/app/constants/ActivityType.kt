package app.constants

/** The kinds of a module's activity, by the names the backend gives them. */
enum class ActivityType { Assessment, ScormContent, Survey, PopUpQuiz, Quiz, Webpage, Video, PDF }
