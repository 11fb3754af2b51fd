package app.loader;

public class FixedOutcome implements TransactionOutcome {

    private final boolean flag;


    public FixedOutcome(boolean flag) { this.flag = flag; }

    @Override
    public void onFinished() {

    }

    @Override
    public boolean isSuccess() {
        return flag;
    }
}
