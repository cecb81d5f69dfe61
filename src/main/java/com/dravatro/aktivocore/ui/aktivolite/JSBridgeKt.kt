package com.dravatro.aktivocore.ui.aktivolite
