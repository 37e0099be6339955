package app.learner.calls

/** Marks which home section a list shows. */
class LearningHomeAdapter(val source: DataSourceIds)
