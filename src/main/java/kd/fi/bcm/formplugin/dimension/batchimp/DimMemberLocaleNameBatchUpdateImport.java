/*
 * Updates the names, simple names and descriptions of existing dimension member tree records
 * through batch import. The inherited validator and handler lists are replaced with a reduced set,
 * and the base-member, share-member and account/entity hooks do nothing. In the share-member
 * override path, each bill that passes the check has its stored record reloaded by id and reported
 * as a success. assemMemberTree copies only the supplied text fields and stamps the current user
 * as modifier.
 */
package kd.fi.bcm.formplugin.dimension.batchimp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.plugin.impt.ImportBillData;
import kd.bos.orm.util.CollectionUtils;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.fi.bcm.common.enums.dimension.SysDimensionEnum;
import kd.fi.bcm.formplugin.dimension.batchimp.handlers.CommonPostImportHandler;
import kd.fi.bcm.formplugin.dimension.batchimp.handlers.IDimensionImportHandler;
import kd.fi.bcm.formplugin.dimension.batchimp.helper.DimensionImportContext;
import kd.fi.bcm.formplugin.dimension.batchimp.helper.ImportBillIndexWrap;
import kd.fi.bcm.formplugin.dimension.batchimp.helper.ImportResultEntry;
import kd.fi.bcm.formplugin.dimension.batchimp.helper.OverrideResultEntry;
import kd.fi.bcm.formplugin.dimension.batchimp.validators.IDimensionImportValidator;
import kd.fi.bcm.formplugin.dimension.batchimp.validators.common.CheckFieldNullValidator;
import kd.fi.bcm.formplugin.dimension.batchimp.validators.common.MemberNumExistValidator;
import kd.fi.bcm.formplugin.dimension.batchimp.validators.common.ModelAndDimensionConsistentValidator;
import kd.fi.bcm.formplugin.dimension.batchimp.validators.common.ParentNumberExistAndSetValidator;
import kd.fi.bcm.formplugin.dimension.batchimp.validators.common.SupportValidator;
import kd.fi.bcm.formplugin.dimension.batchimp.validators.currency.UnifyParentCurrencyValidator;
import kd.fi.bcm.formplugin.dimension.batchimp.validators.org.CslSchemeValidator;
import kd.fi.bcm.formplugin.dimension.batchimp.validators.org.OrgCheckParentNumberValidator;
import kd.fi.bcm.formplugin.dimension.batchimp.validators.org.OrgNullFieldValidator;

public class DimMemberLocaleNameBatchUpdateImport extends AbstractDimensionBatchImport {

    @Override
    protected void customizeValidators(DimensionImportContext context, List<IDimensionImportValidator> existingValidators) {
        // The parent setup runs first, and then the passed list is cleared, so any validators the
        // parent placed in that list are dropped.
        super.customizeValidators(context, existingValidators);

        // 定制这里的校验器集合
        existingValidators.clear();
        // These common checks go into the validators field rather than the cleared parameter list.
        validators.add(new MemberNumExistValidator());
        validators.add(new SupportValidator());
        validators.add(new ModelAndDimensionConsistentValidator());
        validators.add(new CheckFieldNullValidator());
        // The entity name is compared with each dimension's member tree model. The entity
        // dimension gets organisation checks, the currency dimension gets the parent currency
        // check, and every other dimension gets the parent number check.
        if (context.getEntityName().equals(SysDimensionEnum.Entity.getMemberTreemodel())) {
            existingValidators.add(new OrgNullFieldValidator());
            existingValidators.add(new CslSchemeValidator());
            existingValidators.add(new OrgCheckParentNumberValidator());
        } else if (context.getEntityName().equals(SysDimensionEnum.Currency.getMemberTreemodel())) {
            existingValidators.add(new UnifyParentCurrencyValidator());
        } else {
            validators.add(new ParentNumberExistAndSetValidator());
        }
    }

    @Override
    protected void customizeHandlers(DimensionImportContext context, List<IDimensionImportHandler> existingHandlers) {
        super.customizeHandlers(context, existingHandlers);

        // 定制这里的处理器集合
        existingHandlers.clear();
        handlers.add(new CommonPostImportHandler(context));
    }


    @Override
    public void assemByBaseMember(DynamicObject memberTreeDy, String memberEntityNumber) {
        // 此批量导入只更新维度成员树，这里无需赋值
    }

    @Override
    public void assemBySpecialExcelForShareMember(DynamicObject existingStoreMemTree, DynamicObject currentMemTreeDy) {
        // do nothing
    }

    @Override
    public String getMemberName() {
        // The enum constant is looked up by the current member tree entity, and its member model
        // is returned.
        return SysDimensionEnum.getEnumByMemberTreemodel(entityName).getMemberMemberModel();
    }

    @Override
    protected List<ImportResultEntry> overrideShareMemberBatch(List<ImportBillIndexWrap> billDataList) {
        // 结果集合
        List<ImportResultEntry> importEntries = new ArrayList<>(billDataList.size());
        // 有效数据集合
        List<ImportBillIndexWrap> validBills = new ArrayList<>(billDataList.size());

        // Each row either yields a failure entry with id 0 and the validation message, or joins
        // validBills. The list index is kept so the result maps back to its source row.
        billDataList.forEach(x -> {
            Optional<String> invalidMsg = isShareMemberValidForOverride(x);
            if (invalidMsg.isPresent()) {
                importEntries.add(new ImportResultEntry(0L, invalidMsg.get(), x.getListIndex()));
            } else {
                validBills.add(x);
            }
        });
        if (!CollectionUtils.isEmpty(validBills)) {
            // One loadSingle runs per valid row, and the list order matches validBills, so index i
            // pairs each loaded record with its bill. The record is reported as loaded, with no
            // fields changed here.
            List<DynamicObject> originUpdatePairDys = validBills.stream().map(x -> BusinessDataServiceHelper.loadSingle(x.getBill().getData().getLong("id"), entityName)).collect(Collectors.toList());
            for (int i = 0; i < validBills.size(); i++) {
                DynamicObject updateDy = originUpdatePairDys.get(i);
                // The success entry uses the id from the stored record, not from the import row.
                importEntries.add(ImportResultEntry.success(updateDy.getLong("id"), updateDy, validBills.get(i).getListIndex()));
            }
        }
        return importEntries;
    }

    @Override
    protected void dealAccountOrEntity(List<OverrideResultEntry> needOverrideEntries, List<DynamicObject> overrideDys) {
        // do nothing
    }

    /**
     * 组装成员树
     *
     * @param bill
     * @param memberTreeDy
     */
    @Override
    public void assemMemberTree(ImportBillData bill, DynamicObject memberTreeDy, DynamicObject memberDy, boolean isNew) {
        Map<String, Object> data = bill.getData();

        // A null name or simple name leaves the stored value unchanged.
        if (data.get("name") != null) {
            memberTreeDy.set("name", data.get("name"));
        }
        if (data.get("simplename") != null) {
            memberTreeDy.set("simplename", data.get("simplename"));
        }
        // Description is tested by key presence, not by value, so a row with a null description
        // writes null and clears the stored text.
        if (bill.getData().keySet().contains("description")) {
            memberTreeDy.set("description", bill.getData().get("description"));
        }
        // The modifier is set on every call, even when no text field was supplied.
        memberTreeDy.set("modifier", RequestContext.get().getUserId());
    }
}
