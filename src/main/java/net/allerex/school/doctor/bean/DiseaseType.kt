package net.allerex.school.doctor.bean

/**
 * A kind of disease; id 0 stands for all of them.
 */
class DiseaseType(var id: Long = 0, var name: String = "")
