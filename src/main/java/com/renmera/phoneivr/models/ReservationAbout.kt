package com.renmera.phoneivr.models

import androidx.annotation.Keep

@Keep
data class ReservationAbout(
        // Часовой пояс
        val timezone: String,
        // Открыта-закрыта
        val open: Boolean,
        // Адрес учреждения
        val address: String,
        // Телефон учреждения
        val phone: String,
        // Сайт учреждения
        val site: String,
        // Описание под наименованием учреждения
        val description: String,
        // Рабочие часы по дням с начала и конца
        val working_hours: List<ReservationWorkingHour>
)
