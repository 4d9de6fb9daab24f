package cc.quabetra.tv.ui2;

import kotlin.jvm.functions.Function1;

/**
 * Stands for kotlinx.coroutines' internal JobNode, whose Kotlin handler base Java cannot extend
 * (its invoke(Throwable) returns void where Function1 returns Unit): a completion handler that is
 * given the cause, null on normal completion.
 */
public abstract class BaseState implements Function1<Object, Object> {
    public abstract void invokeOnce(Throwable cause);
}
