package app.task;

/** The result a TaskCallback reports to. */
public final class TaskResult {
}
