/*
 * Receives all of an import's results, errors included, once per save, after assembly and before
 * logging.
 */
package kd.fi.bcm.formplugin.dimension.batchimp.handlers;

import java.util.List;

import kd.fi.bcm.formplugin.dimension.batchimp.helper.ImportResultEntry;

public interface IDimensionImportHandler {

    void handle(List<ImportResultEntry> results);
}
