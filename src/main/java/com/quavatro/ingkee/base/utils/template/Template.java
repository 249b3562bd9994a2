/*
 * Fills placeholders written as {$key} in a string with values from a ValueSupplier, or from a map
 * through MapValueSupplier, which throws when a key is absent.
 */
package com.quavatro.ingkee.base.utils.template;

import java.util.Map;

/**
 * 模板的处理工具。
 */
public class Template {

    /**
     * 根据map中的key、value值，替换template中的{$key}
     *
     * @param template 模板
     * @param map 值
     * @return 模板最终格式
     */
    public static String format(String template, Map<String, ? extends Object> map) {
        return format(template, new MapValueSupplier(map));
    }

    /**
     * 根据supplier，替换template中的{$key}
     *
     * @param template 模板
     * @param supplier，替换值的提供者。
     * @return 模板最终格式
     */
    public static String format(String template, ValueSupplier supplier) {
        StringBuilder sb = new StringBuilder(template.length());
        int start;
        int end = -1;
        int from = 0;
        // Each pass finds the next {$ and the first } after it; e.g. "Hi {$ name }!" gives start
        // 3, end 11 and key "name" after trim, and then the tail "!" is copied. A {$ with no
        // closing brace ends the loop and is copied as plain text.
        while (end + 1 < template.length() && (start = template.indexOf("{$", end + 1)) != -1 && (end = template.indexOf("}", start + 2)) != -1) {

            sb.append(template, from, start);

            String key = template.substring(start + 2, end);
            sb.append(supplier.get(key.trim()));
            // The text after this closing brace is copied next.
            from = end + 1;
        }

        if (from < template.length()) {
            sb.append(template, from, template.length());
        }
        return sb.toString();
    }

    /**
     * 内容提供者
     */
    public interface ValueSupplier {
        public Object get(String key);
    }

    private static class MapValueSupplier implements ValueSupplier {
        public final Map<String, ? extends Object> valueSupplier;

        public MapValueSupplier(Map<String, ? extends Object> valueSupplier) {
            this.valueSupplier = valueSupplier;
        }

        @Override
        public Object get(String key) {
            // containsKey separates a missing key, which throws, from a key mapped to null, which
            // StringBuilder appends as "null".
            if (valueSupplier.containsKey(key)) {
                return valueSupplier.get(key);
            } else {
                throw new IllegalStateException("map中不包含指定的key：" + key + ", map = " + valueSupplier);
            }
        }
    }
}
