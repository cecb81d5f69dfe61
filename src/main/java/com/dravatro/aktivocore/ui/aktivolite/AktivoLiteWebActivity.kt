package com.dravatro.aktivocore.ui.aktivolite

const val TAG = "AktivoLiteWebActivity"

const val VERTICAL_BIAS = 0.5f
