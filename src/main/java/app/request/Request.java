package app.request;

/** A request handed to TaskCallback.startRequest. */
public final class Request {
}
