package com.zalmevex.agile.learning.models.dashboard

/**
 * Equality and hashCode cover the whole module list, not only id.
 */
data class CourseData(
    val id: Int,
    val name: String,
    val learnerModuleList: ArrayList<ModuleData> //List of modules under this course
)
