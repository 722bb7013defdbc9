/*
 * Passes one IVR id's lookups, observation flows and selection changes through to a repository
 * built from the application context. The suspending methods take a Kotlin continuation and return
 * either the suspension marker or a value. Three of them turn any finished result into Unit, so
 * callers learn only that the call completed. The two observe methods return the repository's
 * flows without changes.
 */
package app.ivr;

import android.app.Application;

import androidx.annotation.NonNull;

import app.model.Category;
import app.model.Ivr;
import app.model.IvrDetails;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;

import androidx.lifecycle.AndroidViewModel;

import kotlin.Unit;

public final class IvrViewModel extends AndroidViewModel {

    /**
     * Built once in the constructor, so it lives as long as this view model and serves every call
     * on it.
     */
    private final AboutIvrRepository repository;
    public IvrViewModel(@NonNull Application app) {
        super(app);
        repository = new AboutIvrRepository(app);
    }

    @NonNull
    public final Object fetchIvr(@NonNull String ivrId, @NonNull Continuation<? super Category> $completion) {
        return repository.getCategoryById(ivrId, $completion);
    }

    public final Object fetchMenu(@NonNull String ivrId, @NonNull Continuation<? super Ivr> $completion) {
        return repository.getIvrById(ivrId);
    }

    public final Object saveIvr(@NonNull String ivrId, @NonNull Continuation<? super Unit> $completion) {
        Object result = repository.loadIvrDetails(ivrId, $completion);
        // If the repository suspended, the marker is passed up so the caller resumes later;
        // otherwise whatever the repository returned is dropped and Unit is returned instead.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }

    @NonNull
    public final Flow<Boolean> observeIvrEnabled(@NonNull String ivrId) {
        return repository.observeFavorite(ivrId);
    }

    @NonNull
    public final Flow<IvrDetails> observeIvrStatus(@NonNull String ivrId) {
        return repository.observeIvrDetails(ivrId);
    }

    public final Object uploadIvr(@NonNull String ivrId, @NonNull Continuation<? super Unit> $completion) {
        Object result = repository.saveSelection(ivrId, $completion);
        // Same rule as in saveIvr: pass the suspension marker through, otherwise finish with Unit.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }

    public final Object deleteIvr(@NonNull String ivrId, @NonNull Continuation<? super Unit> $completion) {
        Object result = repository.removeSelection(ivrId, $completion);
        // A removal that completes at once finishes with Unit, and a suspended one passes the
        // marker up.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
