package com.renmera.phoneivr.models

import androidx.annotation.Keep

@Keep
data class ReservationWorkingHour(
        // Номер дня недели
        val day: Int,
        // Время начала работы
        val hour_start_android: String,
        // Время окончания работы
        val hour_end_android: String
)
