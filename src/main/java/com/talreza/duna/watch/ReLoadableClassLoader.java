package com.talreza.duna.watch;

/**
 * ClassPathWatcher calls reload once for every batch of watch events.
 */
public interface ReLoadableClassLoader {
	/**
	 * ReLoadableClassLoader의 클래스를 재로드합니다.
	 * @throws Exception
	 */
	void reload() throws Exception;
}
