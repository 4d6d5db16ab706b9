/*
 * Persists the imported member trees after validation and assembly. handle does nothing in a dry
 * run and otherwise updates the tree of each successful entry; error entries carry no tree and are
 * skipped.
 */
package kd.fi.bcm.formplugin.dimension.batchimp.handlers;

import java.util.List;

import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.fi.bcm.formplugin.dimension.batchimp.helper.DimensionImportContext;
import kd.fi.bcm.formplugin.dimension.batchimp.helper.ImportResultEntry;

/**
 * Saves the member trees of the successful rows, except in a dry run.
 */
public class CommonPostImportHandler implements IDimensionImportHandler {

    private final DimensionImportContext context;

    public CommonPostImportHandler(DimensionImportContext context) {
        this.context = context;
    }

    /**
     * In a dry run, save still logs the rows as successes but nothing reaches the store;
     * PluginsTest checks that a dry run leaves the saved name unchanged.
     */
    @Override
    public void handle(List<ImportResultEntry> results) {
        if (context.isDryRun()) {
            return;
        }
        results.stream().filter(ImportResultEntry::isSuccess).forEach(result -> SaveServiceHelper.update(result.getMemberTree()));
    }
}
