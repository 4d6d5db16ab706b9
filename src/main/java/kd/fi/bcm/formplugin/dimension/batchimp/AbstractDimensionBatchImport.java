/*
 * Runs a dimension member import for subclasses that supply the entity-specific assembly. save
 * builds the context from the host's parameters, takes the dimension lock and publishes the
 * context through ImportContextHolder for the validators. It then runs importRows and the handlers
 * and logs every result by row index. importRows sends each row through the sorted validators and
 * defers share members to overrideShareMemberBatch. The rest it assembles with assemMemberTree and
 * assemByBaseMember, then passes them all to dealAccountOrEntity.
 */
package kd.fi.bcm.formplugin.dimension.batchimp;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.form.plugin.impt.BatchImportPlugin;
import kd.bos.form.plugin.impt.ImportBillData;
import kd.bos.form.plugin.impt.ImportLogger;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.fi.bcm.business.dimension.helper.DimensionLockHelper;
import kd.fi.bcm.common.enums.StorageTypeEnum;
import kd.fi.bcm.formplugin.dimension.batchimp.handlers.IDimensionImportHandler;
import kd.fi.bcm.formplugin.dimension.batchimp.helper.DimensionImportContext;
import kd.fi.bcm.formplugin.dimension.batchimp.helper.ImportBillIndexWrap;
import kd.fi.bcm.formplugin.dimension.batchimp.helper.ImportContextHolder;
import kd.fi.bcm.formplugin.dimension.batchimp.helper.ImportResultEntry;
import kd.fi.bcm.formplugin.dimension.batchimp.helper.OverrideResultEntry;
import kd.fi.bcm.formplugin.dimension.batchimp.validators.IDimensionImportValidator;

/**
 * Batch import of dimension members: under the dimension's lock, it validates each row, assembles the member
 * tree of each valid one, runs the handlers on the results and logs a line a row.
 */
public abstract class AbstractDimensionBatchImport extends BatchImportPlugin {

    /**
     * Entity of the member tree, set from BillFormId at the start of each save and read by
     * importRows and isShareMemberValidForOverride.
     */
    protected String entityName;
    /**
     * Filled by customizeValidators during save and sorted by weight before any row is checked.
     */
    protected List<IDimensionImportValidator> validators = new ArrayList<>();
    /**
     * Filled by customizeHandlers; each handler receives the full result list once, in list order.
     */
    protected List<IDimensionImportHandler> handlers = new ArrayList<>();

    /**
     * When the lock is held, the import ends at once: each row index from 0 to size-1 is logged
     * with id 0 and the busy message, and no validator, handler or context is touched. Otherwise
     * the finally block clears the thread's context and unlocks, even when a validator or handler
     * throws.
     */
    @Override
    public void save(Map<String, Object> params, List<ImportBillData> rows, ImportLogger logger) {
        DimensionImportContext context = new DimensionImportContext(params);
        entityName = context.getEntityName();
        if (!DimensionLockHelper.lock(context.getDimensionId())) {
            String message = ResManager.loadKDString("该维度正在导入，请稍后再试。", "AbstractDimensionBatchImport_0", "fi-bcm-formplugin", new Object[0]);
            IntStream.range(0, rows.size()).forEach(i -> logger.log(i, 0L, message));
            return;
        }
        // Set only after the lock is won, because the failure path returns without the finally
        // that removes it. Validators and isShareMemberValidForOverride read it from this thread.
        ImportContextHolder.setImportContext(context);
        try {
            customizeValidators(context, validators);
            customizeHandlers(context, handlers);
            // List.sort is stable, so validators of equal weight keep the order the hook added
            // them in. SupportValidator (100) runs first, then
            // ModelAndDimensionConsistentValidator (200), CheckFieldNullValidator (1000),
            // CslSchemeValidator (2100), MemberNumExistValidator (3000) and default-weight
            // validators (4000).
            validators.sort(Comparator.comparingInt(IDimensionImportValidator::getWeight));
            List<ImportResultEntry> results = importRows(rows);
            // Handlers also get the error entries and must filter them, as CommonPostImportHandler
            // does with isSuccess. Handlers run before logging, so a handler that throws leaves
            // nothing logged.
            handlers.forEach(handler -> handler.handle(results));
            results.forEach(result -> logger.log(result.getListIndex(), result.getId(), result.getMessage()));
        } finally {
            ImportContextHolder.remove();
            DimensionLockHelper.unlock(context.getDimensionId());
        }
    }

    /**
     * Results come out grouped, not in row order: validation errors as met, then share-member
     * results, then one success per assembled row. Each entry carries its list index, which is
     * what the logger keys by.
     */
    private List<ImportResultEntry> importRows(List<ImportBillData> rows) {
        List<ImportResultEntry> results = new ArrayList<>(rows.size());
        List<ImportBillIndexWrap> shareRows = new ArrayList<>();
        List<OverrideResultEntry> overrides = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            ImportBillIndexWrap wrap = new ImportBillIndexWrap(rows.get(i), i);
            // findFirst on this lazy stream stops at the first message, so later validators never
            // run on a rejected row. This matters because some validators, such as
            // MemberNumExistValidator, write into the row data.
            Optional<String> error = validators.stream().map(validator -> validator.validate(wrap.getBill()))
                    .filter(Optional::isPresent).map(Optional::get).findFirst();
            if (error.isPresent()) {
                results.add(new ImportResultEntry(0L, error.get(), i));
                continue;
            }
            // The id is present only if a validator wrote it; a row without one, or whose id loads
            // nothing, is treated as a new member.
            Object id = wrap.getBill().getData().get("id");
            DynamicObject memberTree = id == null ? null : BusinessDataServiceHelper.loadSingle(id, entityName);
            // Comparing from the constant side keeps a null storagetype from throwing. Share
            // members are not assembled here; they are collected for the subclass's batch step.
            if (memberTree != null && StorageTypeEnum.SHARE.index.equals(memberTree.getString("storagetype"))) {
                shareRows.add(wrap);
                continue;
            }
            boolean isNew = memberTree == null;
            // A loaded tree is changed in place, not replaced.
            DynamicObject tree = isNew ? new DynamicObject(entityName) : memberTree;
            String memberName = getMemberName();
            // Each row gets a fresh member object of getMemberName()'s entity, and
            // assemByBaseMember then gets the same entity name.
            assemMemberTree(wrap.getBill(), tree, new DynamicObject(memberName), isNew);
            assemByBaseMember(tree, memberName);
            overrides.add(new OverrideResultEntry(wrap, tree));
        }
        results.addAll(overrideShareMemberBatch(shareRows));
        // Called once even when no row got this far, with the entries and their trees in the same
        // order.
        dealAccountOrEntity(overrides, overrides.stream().map(OverrideResultEntry::getMemberTree).collect(Collectors.toList()));
        // The id is read from the tree after the subclass hooks ran, so whatever id they leave on
        // it is the one logged.
        overrides.forEach(entry -> results.add(ImportResultEntry.success(entry.getMemberTree().getLong("id"), entry.getMemberTree(), entry.getWrap().getListIndex())));
        return results;
    }

    /**
     * Refuses a share member whose stored member (same number and dimension, not shared) is missing.
     */
    protected Optional<String> isShareMemberValidForOverride(ImportBillIndexWrap wrap) {
        String number = wrap.getBill().getData().getString("number");
        // Matches on number, the context's dimension and any storage type except share, with no
        // model filter unlike findMembers. It needs the context that save sets.
        QFilter[] filters = {new QFilter("number", "=", number),
                new QFilter("dimension.id", "=", ImportContextHolder.getImportContext().getDimensionId()),
                new QFilter("storagetype", "!=", StorageTypeEnum.SHARE.index)};
        // Only emptiness matters. For example, a share row EUR with no stored EUR in the dimension
        // gets the message with EUR filled in.
        if (QueryServiceHelper.query(getClass().getName(), entityName, "id", filters, "").isEmpty()) {
            return Optional.of(String.format(ResManager.loadKDString("共享成员“%s”无存储成员。", "AbstractDimensionBatchImport_1", "fi-bcm-formplugin", new Object[0]), number));
        }
        return Optional.empty();
    }

    /**
     * Hook run on each save before sorting, to add validators to the list; by default it adds
     * none.
     */
    protected void customizeValidators(DimensionImportContext context, List<IDimensionImportValidator> existingValidators) {
    }

    /**
     * Hook run on each save before rows are read, to add handlers; by default it adds none.
     */
    protected void customizeHandlers(DimensionImportContext context, List<IDimensionImportHandler> existingHandlers) {
    }

    /**
     * memberTreeDy is the loaded tree or a new one, isNew says which, and memberDy is a fresh
     * object of getMemberName()'s entity.
     */
    public abstract void assemMemberTree(ImportBillData bill, DynamicObject memberTreeDy, DynamicObject memberDy, boolean isNew);

    /**
     * Called right after assemMemberTree, on the same tree.
     */
    public abstract void assemByBaseMember(DynamicObject memberTreeDy, String memberEntityNumber);

    public abstract void assemBySpecialExcelForShareMember(DynamicObject existingStoreMemTree, DynamicObject currentMemTreeDy);

    /**
     * Entity of the member record, used for the fresh member object and passed to
     * assemByBaseMember.
     */
    public abstract String getMemberName();

    /**
     * Gets the share rows that passed validation, in row order; its results follow the validation
     * errors, and each needs its row's list index to be logged against the right row.
     */
    protected abstract List<ImportResultEntry> overrideShareMemberBatch(List<ImportBillIndexWrap> billDataList);

    /**
     * Gets every assembled non-share entry and, in the same order, its tree; both lists may be
     * empty.
     */
    protected abstract void dealAccountOrEntity(List<OverrideResultEntry> needOverrideEntries, List<DynamicObject> overrideDys);
}
