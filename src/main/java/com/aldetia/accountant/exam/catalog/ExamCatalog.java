/*
 * Hard-codes the exam question catalog as static factory methods. Each loader builds a new
 * ArrayList of NameModel entries, each pairing a display title, a .txt file name and a numeric id.
 * The two group builders wrap topic loaders in TmsModel objects, one per chapter title: the
 * economic-law groups cover ids 28 to 61, and the accounting-practice groups cover ids 1 to 27
 * plus 80 to 85. No state is shared and no call order is needed, because every method allocates
 * its own lists.
 */
package com.aldetia.accountant.exam.catalog;

import com.aldetia.accountant.exam.entity.TmsModel;
import com.aldetia.accountant.exam.entity.NameModel;

import java.util.ArrayList;

/**
 * 题库目录：各章节考点与历年真题条目（名称、文件名、编号），
 * 以及按科目组织的主题分组。
 */
public class ExamCatalog {

    /** ===== 会计概述（ID 1..7） ===== */
    public static ArrayList<NameModel> loadEntriesIds1To7() {
        // Ids rise by one in add order, so the entry at index i carries id 1 + i; index 4 gives id
        // 5.
        ArrayList<NameModel> e = new ArrayList<>();
        // The file name is the display title with .txt appended, a pattern that every topic entry
        // in this class follows; the past-exam loaders use only the year instead.
        e.add(new NameModel("会计凭证会计账簿与财务处理程序", "会计凭证会计账簿与财务处理程序.txt", 1));
        e.add(new NameModel("会计基本假设,会计基础和会计信息质量要求", "会计基本假设,会计基础和会计信息质量要求.txt", 2));
        e.add(new NameModel("会计概念、职能和目标", "会计概念、职能和目标.txt", 3));
        e.add(new NameModel("会计科目和借贷记账法", "会计科目和借贷记账法.txt", 4));
        e.add(new NameModel("会计要素及其确认与计量", "会计要素及其确认与计量.txt", 5));
        e.add(new NameModel("财产清查", "财产清查.txt", 6));
        e.add(new NameModel("财务报告", "财务报告.txt", 7));
        return e;
    }

    /** ===== 所有者权益（ID 8..10） ===== */
    public static ArrayList<NameModel> loadEntriesIds8To10() {
        // Three entries with ids 8 to 10; index 1 holds id 9, since the id is the first id plus
        // the index.
        ArrayList<NameModel> e = new ArrayList<>();
        e.add(new NameModel("实收资本或股本", "实收资本或股本.txt", 8));
        e.add(new NameModel("留存收益", "留存收益.txt", 9));
        e.add(new NameModel("资本公积", "资本公积.txt", 10));
        return e;
    }

    /** ===== 收入、费用和利润（ID 11..13） ===== */
    public static ArrayList<NameModel> loadEntriesIds11To13() {
        ArrayList<NameModel> e = new ArrayList<>();
        e.add(new NameModel("利润", "利润.txt", 11));
        e.add(new NameModel("收入", "收入.txt", 12));
        e.add(new NameModel("费用", "费用.txt", 13));
        return e;
    }

    /** ===== 政府会计基础 ===== */
    public static ArrayList<NameModel> loadEntriesIds14To15() {
        // The header gives no id range, but the entries carry 14 and 15, continuing directly after
        // the income, expense and profit list ends at 13.
        ArrayList<NameModel> e = new ArrayList<>();
        e.add(new NameModel("政府会计概述", "政府会计概述.txt", 14));
        e.add(new NameModel("政府单位会计核算", "政府单位会计核算.txt", 15));
        return e;
    }

    /** ===== 管理会计基础（ID 16..19） ===== */
    public static ArrayList<NameModel> loadEntriesIds16To19() {
        ArrayList<NameModel> e = new ArrayList<>();
        e.add(new NameModel("产品成本核算的要求和一般程序", "产品成本核算的要求和一般程序.txt", 16));
        e.add(new NameModel("产品成本的归集和分配", "产品成本的归集和分配.txt", 17));
        e.add(new NameModel("产品成本计算方法", "产品成本计算方法.txt", 18));
        e.add(new NameModel("管理会计概述", "管理会计概述.txt", 19));
        return e;
    }

    /** ===== 负债（ID 20..23） ===== */
    public static ArrayList<NameModel> loadEntriesIds20To23() {
        ArrayList<NameModel> e = new ArrayList<>();
        e.add(new NameModel("应交税费", "应交税费.txt", 20));
        e.add(new NameModel("应付及预收款项", "应付及预收款项.txt", 21));
        e.add(new NameModel("应付职工薪酬", "应付职工薪酬.txt", 22));
        e.add(new NameModel("短期借款", "短期借款.txt", 23));
        return e;
    }

    /** ===== 财务报表（ID 24..27） ===== */
    public static ArrayList<NameModel> loadEntriesIds24To27() {
        // Ids 24 to 27 end the first accounting block; the next accounting id is 80, not 28,
        // because 28 starts the economic-law topics.
        ArrayList<NameModel> e = new ArrayList<>();
        e.add(new NameModel("利润表", "利润表.txt", 24));
        e.add(new NameModel("所有者权益变动表", "所有者权益变动表.txt", 25));
        e.add(new NameModel("资产负债表", "资产负债表.txt", 26));
        e.add(new NameModel("附注", "附注.txt", 27));
        return e;
    }

    /** ===== 资产（ID 80..85） ===== */
    public static ArrayList<NameModel> loadEntriesIds80To85() {
        // Ids 80 to 85 come numerically after the past-exam ids 62 to 79, yet this list sits under
        // accounting practice, so accounting ids do not form one contiguous range.
        ArrayList<NameModel> e = new ArrayList<>();
        e.add(new NameModel("交易性金融资产", "交易性金融资产.txt", 80));
        e.add(new NameModel("固定资产", "固定资产.txt", 81));
        e.add(new NameModel("存货", "存货.txt", 82));
        e.add(new NameModel("应收及预付款项", "应收及预付款项.txt", 83));
        e.add(new NameModel("无形资产和长期待摊费用", "无形资产和长期待摊费用.txt", 84));
        e.add(new NameModel("货币资金", "货币资金.txt", 85));
        return e;
    }

    /** ===== 企业所得税、个人所得税（ID 28..29） ===== */
    public static ArrayList<NameModel> loadEntriesIds28To29() {
        // Economic-law topic ids begin here at 28, directly after the financial-statements list
        // ends at 27.
        ArrayList<NameModel> e = new ArrayList<>();
        e.add(new NameModel("个人所得税法律制度", "个人所得税法律制度.txt", 28));
        e.add(new NameModel("企业所得税法律制度", "企业所得税法律制度.txt", 29));
        return e;
    }

    /** ===== 会计法律制度（ID 30..33） ===== */
    public static ArrayList<NameModel> loadEntriesIds30To33() {
        ArrayList<NameModel> e = new ArrayList<>();
        e.add(new NameModel("会计机构和会计人员", "会计机构和会计人员.txt", 30));
        e.add(new NameModel("会计核算与监督", "会计核算与监督.txt", 31));
        e.add(new NameModel("会计法律制度概述", "会计法律制度概述.txt", 32));
        e.add(new NameModel("会计职业道德", "会计职业道德.txt", 33));
        return e;
    }

    /** ===== 其他税收法律制度（ID 34..41） ===== */
    public static ArrayList<NameModel> loadEntriesIds34To41() {
        // With eight entries this is the largest economic-law loader; the size is 41 - 34 + 1 = 8,
        // and index 3 holds id 37.
        ArrayList<NameModel> e = new ArrayList<>();
        e.add(new NameModel("其他相关税收法律制度", "其他相关税收法律制度.txt", 34));
        e.add(new NameModel("印花税法律制度", "印花税法律制度.txt", 35));
        e.add(new NameModel("土地增值税法律制度", "土地增值税法律制度.txt", 36));
        e.add(new NameModel("城镇土地使用税法律制度", "城镇土地使用税法律制度.txt", 37));
        e.add(new NameModel("契税法律制度", "契税法律制度.txt", 38));
        e.add(new NameModel("房产税法律制度", "房产税法律制度.txt", 39));
        e.add(new NameModel("资源税法律制度", "资源税法律制度.txt", 40));
        e.add(new NameModel("车船税法律制度", "车船税法律制度.txt", 41));
        return e;
    }

    /** ===== 劳动合同与社会保险法（ID 42..43） ===== */
    public static ArrayList<NameModel> loadEntriesIds42To43() {
        ArrayList<NameModel> e = new ArrayList<>();
        e.add(new NameModel("劳动合同法律制度", "劳动合同法律制度.txt", 42));
        e.add(new NameModel("社会保险法律制度", "社会保险法律制度.txt", 43));
        return e;
    }

    /** ===== 增值税、消费税（ID 44..46） ===== */
    public static ArrayList<NameModel> loadEntriesIds44To46() {
        ArrayList<NameModel> e = new ArrayList<>();
        e.add(new NameModel("增值税法律制度", "增值税法律制度.txt", 44));
        e.add(new NameModel("消费税法律制度", "消费税法律制度.txt", 45));
        e.add(new NameModel("税收法律制度概述", "税收法律制度概述.txt", 46));
        return e;
    }

    /** ===== 总论（ID 47..49） ===== */
    public static ArrayList<NameModel> loadEntriesIds47To49() {
        ArrayList<NameModel> e = new ArrayList<>();
        e.add(new NameModel("法律基础", "法律基础.txt", 47));
        e.add(new NameModel("法律责任", "法律责任.txt", 48));
        e.add(new NameModel("经济纠纷的解决途径", "经济纠纷的解决途径.txt", 49));
        return e;
    }

    /** ===== 支付结算法律制度（ID 50..56） ===== */
    public static ArrayList<NameModel> loadEntriesIds50To56() {
        // Seven entries, 56 - 50 + 1, keeping the one-step id sequence that the surrounding
        // loaders share.
        ArrayList<NameModel> e = new ArrayList<>();
        e.add(new NameModel("支付结算概述", "支付结算概述.txt", 50));
        e.add(new NameModel("票据", "票据.txt", 51));
        e.add(new NameModel("结算方式和其他支付工具", "结算方式和其他支付工具.txt", 52));
        e.add(new NameModel("结算纪律与法律责任", "结算纪律与法律责任.txt", 53));
        e.add(new NameModel("网上支付", "网上支付.txt", 54));
        e.add(new NameModel("银行卡", "银行卡.txt", 55));
        e.add(new NameModel("银行结算账户", "银行结算账户.txt", 56));
        return e;
    }

    /** ===== 税收征收管理法律制度（ID 57..61） ===== */
    public static ArrayList<NameModel> loadEntriesIds57To61() {
        // Ids 57 to 61 close the economic-law topic range; 61 is the highest id that
        // buildEconomicLawGroups reaches.
        ArrayList<NameModel> e = new ArrayList<>();
        e.add(new NameModel("税务管理", "税务管理.txt", 57));
        e.add(new NameModel("税务行政复议", "税务行政复议.txt", 58));
        e.add(new NameModel("税收征收管理法概述", "税收征收管理法概述.txt", 59));
        e.add(new NameModel("税收法律责任", "税收法律责任.txt", 60));
        e.add(new NameModel("税款征收与税务检查", "税款征收与税务检查.txt", 61));
        return e;
    }

    /** ===== 会计实务真题（ID 62..70） ===== */
    public static ArrayList<NameModel> loadEntriesIds62To70() {
        // Nine yearly entries from 2013 to 2021, where id = 62 + (year - 2013); 2017 gives 66.
        ArrayList<NameModel> e = new ArrayList<>();
        e.add(new NameModel("会计实务真题2013", "2013.txt", 62));
        e.add(new NameModel("会计实务真题2014", "2014.txt", 63));
        e.add(new NameModel("会计实务真题2015", "2015.txt", 64));
        e.add(new NameModel("会计实务真题2016", "2016.txt", 65));
        e.add(new NameModel("会计实务真题2017", "2017.txt", 66));
        e.add(new NameModel("会计实务真题2018", "2018.txt", 67));
        e.add(new NameModel("会计实务真题2019", "2019.txt", 68));
        e.add(new NameModel("会计实务真题2020", "2020.txt", 69));
        e.add(new NameModel("会计实务真题2021", "2021.txt", 70));
        return e;
    }

    /** ===== 经济法真题（ID 71..79） ===== */
    public static ArrayList<NameModel> loadEntriesIds71To79() {
        // The file names repeat those of the accounting past-exam list, so a file name alone does
        // not tell which subject an entry belongs to; the id does, with 2017 giving 75 here
        // against 66 there.
        ArrayList<NameModel> e = new ArrayList<>();
        e.add(new NameModel("经济法真题2013", "2013.txt", 71));
        e.add(new NameModel("经济法真题2014", "2014.txt", 72));
        e.add(new NameModel("经济法真题2015", "2015.txt", 73));
        e.add(new NameModel("经济法真题2016", "2016.txt", 74));
        e.add(new NameModel("经济法真题2017", "2017.txt", 75));
        e.add(new NameModel("经济法真题2018", "2018.txt", 76));
        e.add(new NameModel("经济法真题2019", "2019.txt", 77));
        e.add(new NameModel("经济法真题2020", "2020.txt", 78));
        e.add(new NameModel("经济法真题2021", "2021.txt", 79));
        return e;
    }

    /** 经济法各章主题分组（8 条） */
    public static ArrayList<TmsModel> buildEconomicLawGroups() {
        // The eight groups hold 2 + 4 + 8 + 2 + 3 + 3 + 7 + 5 = 34 entries, covering ids 28 to 61
        // with each id appearing once.
        ArrayList<TmsModel> g = new ArrayList<>();
        // Each group is given the list from a fresh loader call, so two calls to buildEconomicLawGroups
        // never share entry lists. Groups come out in the order they are added here.
        g.add(new TmsModel("企业所得税,个人所得税法律制度", loadEntriesIds28To29()));
        g.add(new TmsModel("会计法律制度", loadEntriesIds30To33()));
        // The title string and the loader beside it are paired only here, so moving one without
        // the other would put entries under the wrong chapter title.
        g.add(new TmsModel("其他税收法律制度", loadEntriesIds34To41()));
        g.add(new TmsModel("劳动合同与社会保险法律制度", loadEntriesIds42To43()));
        g.add(new TmsModel("增值税、消费税法律制度", loadEntriesIds44To46()));
        g.add(new TmsModel("总论", loadEntriesIds47To49()));
        g.add(new TmsModel("支付结算法律制度", loadEntriesIds50To56()));
        g.add(new TmsModel("税收征收管理法律制度", loadEntriesIds57To61()));
        return g;
    }

    /** 会计实务各章主题分组（8 条） */
    public static ArrayList<TmsModel> buildAccountingPracticeGroups() {
        // The eight groups hold 7 + 3 + 3 + 2 + 4 + 4 + 4 + 6 = 33 entries, covering ids 1 to 27
        // and 80 to 85, each once.
        ArrayList<TmsModel> g = new ArrayList<>();
        // The groups here follow the same pattern as buildEconomicLawGroups. Each call builds new group
        // objects and new entry lists, and the order of these adds is the order a caller iterating
        // the result sees.
        g.add(new TmsModel("会计概述",  loadEntriesIds1To7() ));
        g.add(new TmsModel("所有者权益", loadEntriesIds8To10()));
        g.add(new TmsModel("收入、费用和利润", loadEntriesIds11To13()));
        g.add(new TmsModel("政府会计基础", loadEntriesIds14To15()));
        g.add(new TmsModel("管理会计基础", loadEntriesIds16To19()));
        g.add(new TmsModel("负债", loadEntriesIds20To23()));
        g.add(new TmsModel("财务报表",  loadEntriesIds24To27() ));
        // The asset group is added last and so sits at index 7 of the result, even though its ids
        // are the highest; position follows these adds rather than any sorting by id or title.
        g.add(new TmsModel("资产", loadEntriesIds80To85()));

        return g;
    }
}
