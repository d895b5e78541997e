// Stands in for the maker scale SDK's kind of a Medisans reading: the final one or a stored one.
package com.dravanex.scale.other.medisans.constant

enum class MedisansDataType { END, STORAGE }
