/*
 * Answers message-history queries by reading sessions, counts and chart records from the history
 * DAO, and sorts a page of sessions with a comparator picked by sort key from an injected map.
 */
package com.soltario.jad.im.web;

import com.soltario.jad.im.dao.InstantMesssgingHistotyDAO;
import com.soltario.jad.im.data.ChartRecord;
import com.soltario.jad.im.data.IMSession;
import com.soltario.jad.im.web.sort.IMSessionComparator;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MessageHistoryManager implements Serializable {

    private static final long serialVersionUID = 1L;
    private transient InstantMesssgingHistotyDAO historyDAO;
    /**
     * Maps each sort key from the client to a comparator; both fields are transient and must be
     * set again after deserialization.
     */
    private transient Map<String, IMSessionComparator> imsessionComparators;

    public void setHistoryDAO(InstantMesssgingHistotyDAO historyDAO) {
        this.historyDAO = historyDAO;
    }

    public long getSessionsCount() {
        return historyDAO.getSessionCount();
    }

    public List<IMSession> getSessions(int start, int limit, String sort, String dir) {
        List<IMSession> list = historyDAO.getSessionsHistory(start, limit);
        // A sort key that is not in the map gives null here, and the synchronized block then
        // throws NullPointerException.
        IMSessionComparator comp = getImsessionComparators().get(sort);
        // Every caller shares the comparator and sets its direction before sorting, so the lock
        // stops another call from changing the direction in the middle of a sort.
        synchronized (comp) {
            comp.setDir(dir);
            Collections.sort(list, comp);
        }
        // The end is capped at the list size; for example start 20, limit 10 and 25 items give
        // subList(20, 25).
        int toIndex = start + limit;
        if (toIndex > list.size()) {
            toIndex = list.size();
        }
        return list.subList(start, toIndex);
    }

    public List<ChartRecord> getCharData() {
        return historyDAO.getChartData();
    }

    public int getActiveSessionsCount() {
        return historyDAO.getActiveSessionsCount();
    }

    public Map<String, IMSessionComparator> getImsessionComparators() {
        return imsessionComparators;
    }

    public void setImsessionComparators(Map<String, IMSessionComparator> imsessionComparators) {
        this.imsessionComparators = imsessionComparators;
    }
}
