/*
 * JPA entity for table pagemapping that maps a page id to a context path.
 */
package com.soltario.jad.jimworkflow.entities;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "pagemapping")
public class PageMapping {

    /**
     * Primary key in column PAGEID, up to 64 characters; the DAO queries and deletes by this
     * value.
     */
    @Id
    @Column(name = "PAGEID", length = 64)
    private String pageId;

    /**
     * Required column of up to 1024 characters.
     */
    @Column(name = "CONTEXTPATH", length = 1024, nullable = false)
    private String contextPath;

    public String getContextPath() {
        return contextPath;
    }

    public void setContextPath(String contextPath) {
        this.contextPath = contextPath;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }
    
}
