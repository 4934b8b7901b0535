package g.api.tools.ghttp;

/**
 * Base of the request builders: a subclass names the server's base URL for outside and inside
 * networks. Nothing selects the inside network, so the outside URL is the one in use.
 */
public abstract class BaseRequest {

    protected abstract String onSetOutSideHttpUrl();

    protected abstract String onSetInSideHttpUrl();

    /**
     * Always the outside URL; onSetInSideHttpUrl is never called here.
     */
    protected String getNowUseHttpUrl() {
        return onSetOutSideHttpUrl();
    }
}
