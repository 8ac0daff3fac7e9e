/*
 * Runs the ticket logic of a user-supplied JavaScript through the Rhino engine. The constructor
 * evaluates the script on a dedicated Rhino thread and publishes its init and process functions
 * through a BehaviorSubject. init and event wait for that publication, call the matching script
 * function on the same thread, and turn the returned map into a State. close waits for
 * initialisation, then completes the subject and leaves the Rhino context on that thread.
 */
package com.cynenix.publictransport.vendingmachine;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.cynenix.publictransport.vendingmachine.model.Event;
import com.cynenix.publictransport.vendingmachine.model.State;
import com.cynenix.publictransport.vendingmachine.model.StateAttributes;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

import timber.log.Timber;

@SuppressWarnings("CheckResult")
public final class JSTicketProcessor implements TicketProcessor {
    /**
     * Pair of (init, process) executables. As a BehaviorSubject it replays the pair to callers
     * that subscribe after the script has loaded, and it carries a load failure to them as an
     * error.
     */
    public final BehaviorSubject<Pair<JSExecutables, JSExecutables>> processFunction = BehaviorSubject.create();

    public static final class RhinoScheduler {
        /**
         * A Rhino Context is tied to the thread that entered it, so every enter, call and exit
         * runs on this one thread.
         */
        public static final Scheduler INSTANCE = Schedulers.from(Executors.newSingleThreadScheduledExecutor(runnable -> new Thread(runnable, "Rhino-Thread")));
    }

    public JSTicketProcessor(String userScript) {
        // If evaluating the script throws, the error is logged and passed to the subject, so
        // waitForInit fails with it.
        Observable.just(userScript)
                .observeOn(RhinoScheduler.INSTANCE)
                .subscribe(source -> {
                    Context rhino = Context.enter();
                    // Level -1 makes Rhino interpret the script instead of generating bytecode.
                    rhino.setOptimizationLevel(-1);
                    //Initialize the standard objects (Object, Function, etc.). This
                    //must be done before rhino code can be executed.
                    ScriptableObject scope = rhino.initStandardObjects();
                    // Evaluating the script defines its top-level functions in scope. If init or
                    // process is missing, the Function cast below fails and the error handler runs
                    // instead.
                    rhino.evaluateString(scope, source, "<script>", 1, null);
                    // Important don't rename the functions "process" and "init"!! They are referenced
                    // by string and any renaming would cause not working js scripts.
                    Function process = (Function) scope.get("process", scope),
                            init = (Function) scope.get("init", scope);
                    // Both executables share the one context and scope, so state kept in script
                    // globals is visible to both functions.
                    processFunction.onNext(new Pair<>(
                            new JSExecutables(rhino, scope, init),
                            new JSExecutables(rhino, scope, process)
                    ));
                }, throwable -> {
                    Timber.e(throwable, "Couldn't initialize the TicketProcessor");
                    processFunction.onError(throwable);
                });
    }

    @Override
    public void close() {
        // The exit must happen on the Rhino thread that entered the context, which is why it waits
        // for init and observes on that thread.
        waitForInit()
                .observeOn(RhinoScheduler.INSTANCE)
                .subscribe(processFunction -> {
                    this.processFunction.onComplete();
                    Context.exit();
                }, throwable -> Timber.e(throwable));
    }

    @Override
    public Single<State> event(Event event, State state) {
        // Calls the script's process function with the arguments in the order (state, event).
        return waitForInit().observeOn(RhinoScheduler.INSTANCE)
                .flatMap(processFunction -> Single.fromCallable(new VendingMachineCall<Map<String, Scriptable>>(
                        processFunction.second.rhino,
                        processFunction.second.scope,
                        processFunction.second.function,
                        state, event)))
                .map(this::convertState);
    }

    @Override
    public Single<State> init(@NonNull State transitionState, @Nullable State startState) {
        // Calls the script's init function with (transitionState, startState). startState may be
        // null and is passed on unchanged.
        return waitForInit().observeOn(RhinoScheduler.INSTANCE)
                .flatMap(en -> Single.fromCallable(new VendingMachineCall<Map<String, Scriptable>>(
                        en.first.rhino,
                        en.first.scope,
                        en.first.function,
                        transitionState, startState)))
                .map(this::convertState);
    }

    /**
     * Copies each entry of the script's result into a new State, converting values with
     * StateAttributes.fromJS. An empty map gives an empty State.
     */
    public final State convertState(Map<String, Scriptable> closuredState) {
        State state = new State();
        for (String attrName : closuredState.keySet()) {
            state.put(attrName, StateAttributes.fromJS(closuredState.get(attrName)));
        }
        return state;
    }

    /**
     * Emits the first pair the subject holds or will hold, or its error. Disposing the Single also
     * drops the subscription to the subject.
     */
    public final Single<Pair<JSExecutables, JSExecutables>> waitForInit() {
        return Single.create(emitter -> emitter.setDisposable(
                processFunction.take(1).subscribe(emitter::onSuccess, emitter::onError)));
    }


    public static class VendingMachineCall<T> implements Callable<T> {
        public final Context rhino;
        public final ScriptableObject scope;
        public final Scriptable[] arguments;
        public final Function function;

        public VendingMachineCall(Context rhino, ScriptableObject scope, Function function, Scriptable... arguments) {
            this.rhino = rhino;
            this.scope = scope;
            this.arguments = arguments;
            this.function = function;
        }

        @Override
        public T call() {
            // The scope serves as both the lookup scope and the this object. The result is cast to
            // T without a check.
            return (T) function.call(rhino, scope, scope, arguments);
        }
    }

    public static class JSExecutables {
        public final Context rhino;
        public final ScriptableObject scope;
        public final Function function;

        public JSExecutables(Context rhino, ScriptableObject scope, Function function) {
            this.rhino = rhino;
            this.scope = scope;
            this.function = function;
        }
    }
}
