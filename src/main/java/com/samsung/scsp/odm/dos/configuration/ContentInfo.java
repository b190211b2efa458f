/*
 * Adds the download fields to the status, etag and requestAfter inherited from OdmDosVo.
 * downloadApi feeds the download step in ScspConfiguration.
 */
package com.samsung.scsp.odm.dos.configuration;

import com.samsung.scsp.odm.dos.common.OdmDosVo;

/** A content of the content server: its key, where its file is downloaded from, and its size. */
public class ContentInfo extends OdmDosVo {
    public String contentKey;
    public String downloadApi;
    public long size;
}
