package app.func;

/**
 * Each andThen wraps the previous consumer, so a chain is a set of nested wrappers.
 */
public abstract class ChainableConsumer<T> {
    public abstract void accept(T value);

    // Returns a consumer that passes each value to this one, then to next if it is set.
    public final ChainableConsumer<T> andThen(final ChainableConsumer<? super T> next) {
        return new ChainableConsumer<T>() {
            @Override
            public final void accept(T value) {
                // If this consumer throws, next is not called for that value.
                ChainableConsumer.this.accept(value);
                if (next != null) {
                    next.accept(value);
                }

            }
        };
    }
}
