/*
 * Runs a single connection attempt as a named task and posts its ConnectResult to the
 * coordinator's results queue. Any throwable from connect is turned into a failed result.
 */
package app.connect;

import tasks.NamedTask;

public final class ExchangeTask extends NamedTask {
    public final Exchange exchange;
    public final ConnectCoordinator coordinator;

    public ExchangeTask(String name, Exchange exchange, ConnectCoordinator coordinator) {
        super(name);
        this.exchange = exchange;
        this.coordinator = coordinator;
    }

    @Override
    public final long computeInterval() {
        try {
            ConnectResult result;
            Exchange exchange = this.exchange;
            try {
                result = exchange.connect();
            } catch (Throwable th) {
                // A failure becomes a result with a null middle field and the throwable, so
                // failures reach the coordinator through the same channel as successes.
                result = new ConnectResult(exchange, null, th);
            }
            // An attempt that is no longer in pending gets no result posted, so late finishes of
            // abandoned attempts stay out of results.
            if (coordinator.pending.contains(exchange)) {
                coordinator.results.put(result);
            }
            return -1L;
        } catch (Throwable thrown) {
            // Anything thrown by the pending check or put, checked or not, is rethrown unchanged
            // through sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
