package pipeline;

public final class PipelineStage {
    // 6 is the only kind made.
    public final int kind;

    public PipelineStage(int kind) {
        this.kind = kind;
    }
}
