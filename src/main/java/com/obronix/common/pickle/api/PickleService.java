/*
 * Stores, loads and removes one object per file path, leaving the format to the implementation.
 */
package com.obronix.common.pickle.api;

/**
 * 对象存取: 一个路径一个文件
 */
public interface PickleService {
    void serialize(String path, Object object);

    <T> T deserialize(String path, Class<T> clazz) throws Exception;

    void clear(String path);
}
