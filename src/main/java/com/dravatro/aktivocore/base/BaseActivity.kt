/*
 * Abstract base activity that gives subclasses an AktivoManager, a LocalRepository and a
 * CompositeDisposable, each created lazily on first access.
 */
package com.dravatro.aktivocore.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.dravatro.aktivocore.data.repositories.LocalRepository
import com.dravatro.aktivocore.managers.AktivoManager
import io.reactivex.disposables.CompositeDisposable

//parent class for all the activities
abstract class BaseActivity : AppCompatActivity() {
    /**
     * Kotlin's lazy is synchronized by default, so each of these three is built at most once per
     * activity instance.
     */
    val aktivoManager by lazy { AktivoManager(this) }
    val localRepository by lazy { LocalRepository(this) }
    val compositeDisposable by lazy { CompositeDisposable() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
