package api.app;

/**
 * 这个接口必须实施父活动
 * **/
public interface BackHandledInterface {

	/**
	 * 当fragment准备使用后退键时，注册为 后退键 处理器。
	 * */
	public abstract void registerFragment(BackHandledFragment fragment);
}
