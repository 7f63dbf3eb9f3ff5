/*
 * Indexes a list of beans by their code field in a hash map, so items can be found by string key,
 * by an int key turned into a string, or by list position.
 */
package com.solvenix.dogefut19.game;

import com.solvenix.dogefut19.utils.AbstractBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AbstractDao<T extends AbstractBean> {

    private List<T> list;
    private Map<String, T> map = new HashMap<>();

    /**
     * The list keeps every item, but the map keeps only the last item for each code.
     */
    public AbstractDao(List<T> list) {
        this.list = list;
        for(T item : list) {
            map.put(item.code, item);
        }
    }

    public T findByKey(String id) {
        return map.get(id);
    }

    public T findByIntKey(int id) {
        return findByKey(String.valueOf(id));
    }

    public T findByIndex(int id) {
        return list.get(id);
    }

    public List<T> getList() {
        return list;
    }

    public int getCount() {
        return list.size();
    }

}
