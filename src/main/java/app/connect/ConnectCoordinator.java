package app.connect;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * What racing connects share: the plans still connecting, and the queue their results are put
 * on for whoever waits for the first one.
 */
public final class ConnectCoordinator {
    public final List<Exchange> pending = new CopyOnWriteArrayList<>();
    public final BlockingQueue<ConnectResult> results = new LinkedBlockingDeque<>();
}
