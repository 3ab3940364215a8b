package app.convert;

/**tập hợp id tài nguyên trong resc*/
public final class StateIds {
    public static final int finished;

    static {
        finished = 2131755008;
    }
}
