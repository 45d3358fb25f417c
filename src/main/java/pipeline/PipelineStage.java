/*
 * The constructor takes a kind and stores nothing, so every instance is alike.
 */
package pipeline;

public final class PipelineStage {
    public PipelineStage(int kind) {
    }
}
