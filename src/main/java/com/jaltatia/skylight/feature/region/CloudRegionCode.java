package com.jaltatia.skylight.feature.region;

import com.jaltatia.skylight.R;

/**
 * Each constant's name is its region code. fromSymbol and isSymbolEuRegion match it ignoring case,
 * and getRegionCode returns it, so renaming a constant changes the code it answers to. Each
 * constant also carries the string resource for its display name and an EU flag.
 */
public enum CloudRegionCode {
    /**
     * Constants are ordered by English region name, not by code, so IO comes after BR. values()
     * returns them in this order. Lookups scan in this order, but names are unique, so the order
     * never changes which constant matches.
     */
    AF(R.string.cloud_region_code_af),        // AF Afghanistan
    AX(R.string.cloud_region_code_ax),        // AX Aland Islands
    AL(R.string.cloud_region_code_al),        // AL Albania
    DZ(R.string.cloud_region_code_dz),        // DZ Algeria
    AS(R.string.cloud_region_code_as),        // AS American Samoa
    AD(R.string.cloud_region_code_ad),        // AD Andorra
    AO(R.string.cloud_region_code_ao),        // AO Angola
    AI(R.string.cloud_region_code_ai),        // AI Anguilla
    AQ(R.string.cloud_region_code_aq),        // AQ Antarctica
    AG(R.string.cloud_region_code_ag),        // AG Antigua and Barbuda
    AR(R.string.cloud_region_code_ar),        // AR Argentina
    AM(R.string.cloud_region_code_am),        // AM Armenia
    AW(R.string.cloud_region_code_aw),        // AW Aruba
    AU(R.string.cloud_region_code_au),        // AU Australia
    /**
     * The two-argument form sets the EU flag. Every constant built with the one-argument form has
     * it false.
     */
    AT(R.string.cloud_region_code_at, true),  // AT Austria
    AZ(R.string.cloud_region_code_az),        // AZ Azerbaijan
    BS(R.string.cloud_region_code_bs),        // BS Bahamas
    BH(R.string.cloud_region_code_bh),        // BH Bahrain
    BD(R.string.cloud_region_code_bd),        // BD Bangladesh
    BB(R.string.cloud_region_code_bb),        // BB Barbados
    BY(R.string.cloud_region_code_by),        // BY Belarus
    BE(R.string.cloud_region_code_be, true),  // BE Belgium
    BZ(R.string.cloud_region_code_bz),        // BZ Belize
    BJ(R.string.cloud_region_code_bj),        // BJ Benin
    BM(R.string.cloud_region_code_bm),        // BM Bermuda
    BT(R.string.cloud_region_code_bt),        // BT Bhutan
    BO(R.string.cloud_region_code_bo),        // BO Bolivia
    BA(R.string.cloud_region_code_ba),        // BA Bosnia and Herzegovina
    BW(R.string.cloud_region_code_bw),        // BW Botswana
    BV(R.string.cloud_region_code_bv),        // BV Bouvet Island
    BR(R.string.cloud_region_code_br),        // BR Brazil
    IO(R.string.cloud_region_code_io),        // IO British Indian Ocean Territory
    VG(R.string.cloud_region_code_vg),        // VG British Virgin Islands
    BN(R.string.cloud_region_code_bn),        // BN Brunei Darussalam
    BG(R.string.cloud_region_code_bg, true),  // BG Bulgaria
    BF(R.string.cloud_region_code_bf),        // BF Burkina Faso
    BI(R.string.cloud_region_code_bi),        // BI Burundi
    CV(R.string.cloud_region_code_cv),        // CV Cabo Verde
    KH(R.string.cloud_region_code_kh),        // KH Cambodia
    CM(R.string.cloud_region_code_cm),        // CM Cameroon
    CA(R.string.cloud_region_code_ca),        // CA Canada
    IC(R.string.cloud_region_code_ic),        // IC Canary Islands
    KY(R.string.cloud_region_code_ky),        // KY Cayman Islands
    CF(R.string.cloud_region_code_cf),        // CF Central African Republic
    EA(R.string.cloud_region_code_ea),        // EA Ceuta,Melilla
    TD(R.string.cloud_region_code_td),        // TD Chad
    CL(R.string.cloud_region_code_cl),        // CL Chile
    CN(R.string.cloud_region_code_cn),        // CN China
    CX(R.string.cloud_region_code_cx),        // CX Christmas Island
    CC(R.string.cloud_region_code_cc),        // CC Cocos (Keeling) Islands
    CO(R.string.cloud_region_code_co),        // CO Colombia
    KM(R.string.cloud_region_code_km),        // KM Comoros
    CD(R.string.cloud_region_code_cd),        // CD The Democratic Republic of the Congo
    CG(R.string.cloud_region_code_cg),        // CG Republic of Congo
    CK(R.string.cloud_region_code_ck),        // CK Cook Islands
    CR(R.string.cloud_region_code_cr),        // CR Costa Rica
    CI(R.string.cloud_region_code_ci),        // CI Ivory Coast
    HR(R.string.cloud_region_code_hr, true),  // HR Croatia
    CU(R.string.cloud_region_code_cu),        // CU Cuba
    CW(R.string.cloud_region_code_cw),        // CW Curacao
    CY(R.string.cloud_region_code_cy, true),  // CY Cyprus
    CZ(R.string.cloud_region_code_cz, true),  // CZ Czech Republic
    DK(R.string.cloud_region_code_dk, true),  // DK Denmark
    DJ(R.string.cloud_region_code_dj),        // DJ Djibouti
    DM(R.string.cloud_region_code_dm),        // DM Dominica
    DO(R.string.cloud_region_code_do),        // DO Dominican Republic
    EC(R.string.cloud_region_code_ec),        // EC Ecuador
    EG(R.string.cloud_region_code_eg),        // EG Egypt
    SV(R.string.cloud_region_code_sv),        // SV El Salvador
    GQ(R.string.cloud_region_code_gq),        // GQ Equatorial Guinea
    ER(R.string.cloud_region_code_er),        // ER Eritrea
    EE(R.string.cloud_region_code_ee, true),  // EE Estonia
    SZ(R.string.cloud_region_code_sz),        // SZ Eswatini
    ET(R.string.cloud_region_code_et),        // ET Ethiopia
    FK(R.string.cloud_region_code_fk),        // FK Falkland Islands (Malvinas)
    FO(R.string.cloud_region_code_fo),        // FO Faroe Islands
    FJ(R.string.cloud_region_code_fj),        // FJ Fiji
    FI(R.string.cloud_region_code_fi, true),  // FI Finland
    FR(R.string.cloud_region_code_fr, true),  // FR France
    GF(R.string.cloud_region_code_gf),        // GF French Guiana
    PF(R.string.cloud_region_code_pf),        // PF French Polynesia
    TF(R.string.cloud_region_code_tf),        // TF French Southern Territories
    GA(R.string.cloud_region_code_ga),        // GA Gabon
    GM(R.string.cloud_region_code_gm),        // GM Gambia
    GE(R.string.cloud_region_code_ge),        // GE Georgia
    DE(R.string.cloud_region_code_de, true),  // DE Germany
    GH(R.string.cloud_region_code_gh),        // GH Ghana
    GI(R.string.cloud_region_code_gi),        // GI Gibraltar
    GR(R.string.cloud_region_code_gr, true),  // GR Greece
    GL(R.string.cloud_region_code_gl),        // GL Greenland
    GD(R.string.cloud_region_code_gd),        // GD Grenada
    GP(R.string.cloud_region_code_gp),        // GP Guadeloupe
    GU(R.string.cloud_region_code_gu),        // GU Guam
    GT(R.string.cloud_region_code_gt),        // GT Guatemala
    GG(R.string.cloud_region_code_gg),        // GG Guernsey
    GN(R.string.cloud_region_code_gn),        // GN Guinea
    GW(R.string.cloud_region_code_gw),        // GW Guinea-Bissau
    GY(R.string.cloud_region_code_gy),        // GY Guyana
    HT(R.string.cloud_region_code_ht),        // HT Haiti
    HM(R.string.cloud_region_code_hm),        // HM Heard Island and McDonald Islands
    VA(R.string.cloud_region_code_va),        // VA Holy See (Vatican City State)
    HN(R.string.cloud_region_code_hn),        // HN Honduras
    HK(R.string.cloud_region_code_hk),        // HK Hong Kong
    HU(R.string.cloud_region_code_hu, true),  // HU Hungary
    IS(R.string.cloud_region_code_is),        // IS Iceland
    IN(R.string.cloud_region_code_in),        // IN India
    ID(R.string.cloud_region_code_id),        // ID Indonesia
    IR(R.string.cloud_region_code_ir),        // IR Iran
    IQ(R.string.cloud_region_code_iq),        // IQ Iraq
    IE(R.string.cloud_region_code_ie, true),  // IE Ireland
    IM(R.string.cloud_region_code_im),        // IM Isle of Man
    IL(R.string.cloud_region_code_il),        // IL Israel
    IT(R.string.cloud_region_code_it, true),  // IT Italy
    JM(R.string.cloud_region_code_jm),        // JM Jamaica
    JP(R.string.cloud_region_code_jp),        // JP Japan
    JE(R.string.cloud_region_code_je),        // JE Jersey
    JO(R.string.cloud_region_code_jo),        // JO Jordan
    KZ(R.string.cloud_region_code_kz),        // KZ Kazakhstan
    KE(R.string.cloud_region_code_ke),        // KE Kenya
    KI(R.string.cloud_region_code_ki),        // KI Kiribati
    XK(R.string.cloud_region_code_xk),        // XK Kosovo
    KW(R.string.cloud_region_code_kw),        // KW Kuwait
    KG(R.string.cloud_region_code_kg),        // KG Kyrgyzstan
    LA(R.string.cloud_region_code_la),        // LA Lao People's Democratic Republic
    LV(R.string.cloud_region_code_lv, true),  // LV Latvia
    LB(R.string.cloud_region_code_lb),        // LB Lebanon
    LS(R.string.cloud_region_code_ls),        // LS Lesotho
    LR(R.string.cloud_region_code_lr),        // LR Liberia
    LY(R.string.cloud_region_code_ly),        // LY Libya
    LI(R.string.cloud_region_code_li),        // LI Liechtenstein
    LT(R.string.cloud_region_code_lt, true),  // LT Lithuania
    LU(R.string.cloud_region_code_lu, true),  // LU Luxembourg
    MO(R.string.cloud_region_code_mo),        // MO Macau
    MK(R.string.cloud_region_code_mk),        // MK Macedonia ( the former Yugoslav Republic of)
    MG(R.string.cloud_region_code_mg),        // MG Madagascar
    MW(R.string.cloud_region_code_mw),        // MW Malawi
    MY(R.string.cloud_region_code_my),        // MY Malaysia
    MV(R.string.cloud_region_code_mv),        // MV Maldives
    ML(R.string.cloud_region_code_ml),        // ML Mali
    MT(R.string.cloud_region_code_mt, true),  // MT Malta
    MH(R.string.cloud_region_code_mh),        // MH Marshall Islands
    MQ(R.string.cloud_region_code_mq),        // MQ Martinique
    MR(R.string.cloud_region_code_mr),        // MR Mauritania
    MU(R.string.cloud_region_code_mu),        // MU Mauritius
    YT(R.string.cloud_region_code_yt),        // YT Mayotte
    MX(R.string.cloud_region_code_mx),        // MX Mexico
    FM(R.string.cloud_region_code_fm),        // FM Federated States of Micronesia
    MD(R.string.cloud_region_code_md),        // MD Moldova, Republic of
    MC(R.string.cloud_region_code_mc),        // MC Monaco
    MN(R.string.cloud_region_code_mn),        // MN Mongolia
    ME(R.string.cloud_region_code_me),        // ME Montenegro
    MS(R.string.cloud_region_code_ms),        // MS Montserrat
    MA(R.string.cloud_region_code_ma),        // MA Morocco
    MZ(R.string.cloud_region_code_mz),        // MZ Mozambique
    MM(R.string.cloud_region_code_mm),        // MM Myanmar
    NA(R.string.cloud_region_code_na),        // NA Namibia
    NR(R.string.cloud_region_code_nr),        // NR Nauru
    NP(R.string.cloud_region_code_np),        // NP Nepal
    NL(R.string.cloud_region_code_nl, true),  // NL Netherlands
    NC(R.string.cloud_region_code_nc),        // NC New Caledonia
    NZ(R.string.cloud_region_code_nz),        // NZ New Zealand
    NI(R.string.cloud_region_code_ni),        // NI Nicaragua
    NE(R.string.cloud_region_code_ne),        // NE Niger
    NG(R.string.cloud_region_code_ng),        // NG Nigeria
    NU(R.string.cloud_region_code_nu),        // NU Niue
    NF(R.string.cloud_region_code_nf),        // NF Norfolk Island
    MP(R.string.cloud_region_code_mp),        // MP Northern Mariana Islands
    NO(R.string.cloud_region_code_no),        // NO Norway
    OM(R.string.cloud_region_code_om),        // OM Oman
    PK(R.string.cloud_region_code_pk),        // PK Pakistan
    PW(R.string.cloud_region_code_pw),        // PW Palau
    PS(R.string.cloud_region_code_ps),        // PS Palestine
    PA(R.string.cloud_region_code_pa),        // PA Panama
    PG(R.string.cloud_region_code_pg),        // PG Papua New Guinea
    PY(R.string.cloud_region_code_py),        // PY Paraguay
    PE(R.string.cloud_region_code_pe),        // PE Peru
    PH(R.string.cloud_region_code_ph),        // PH Philippines
    PN(R.string.cloud_region_code_pn),        // PN Pitcairn
    PL(R.string.cloud_region_code_pl, true),  // PL Poland
    PT(R.string.cloud_region_code_pt, true),  // PT Portugal
    PR(R.string.cloud_region_code_pr),        // PR Puerto Rico
    QA(R.string.cloud_region_code_qa),        // QA Qatar
    RE(R.string.cloud_region_code_re),        // RE Reunion
    RO(R.string.cloud_region_code_ro, true),  // RO Romania
    RU(R.string.cloud_region_code_ru),        // RU Russian Federation
    RW(R.string.cloud_region_code_rw),        // RW Rwanda
    BL(R.string.cloud_region_code_bl),        // BL Saint Barthelemy
    SH(R.string.cloud_region_code_sh),        // SH Saint Helena, Ascension and Tristan da Cunha
    KN(R.string.cloud_region_code_kn),        // KN Saint Kitts and Nevis
    LC(R.string.cloud_region_code_lc),        // LC Saint Lucia
    MF(R.string.cloud_region_code_mf),        // MF Saint Martin (French part)
    PM(R.string.cloud_region_code_pm),        // PM Saint-Pierre and Miquelon
    VC(R.string.cloud_region_code_vc),        // VC Saint Vincent and the Grenadines
    WS(R.string.cloud_region_code_ws),        // WS Samoa
    SM(R.string.cloud_region_code_sm),        // SM San Marino
    ST(R.string.cloud_region_code_st),        // ST Sao Tome and Principe
    SA(R.string.cloud_region_code_sa),        // SA Saudi Arabia
    SN(R.string.cloud_region_code_sn),        // SN Senegal
    RS(R.string.cloud_region_code_rs),        // RS Serbia
    SC(R.string.cloud_region_code_sc),        // SC Seychelles
    SL(R.string.cloud_region_code_sl),        // SL Sierra Leone
    SG(R.string.cloud_region_code_sg),        // SG Singapore
    SX(R.string.cloud_region_code_sx),        // SX Sint Maarten (Dutch part)
    SK(R.string.cloud_region_code_sk, true),  // SK Slovakia
    SI(R.string.cloud_region_code_si, true),  // SI Slovenia
    SB(R.string.cloud_region_code_sb),        // SB Solomon Islands
    SO(R.string.cloud_region_code_so),        // SO Somalia
    ZA(R.string.cloud_region_code_za),        // ZA South Africa
    GS(R.string.cloud_region_code_gs),        // GS South Georgia and the South Sandwich Islands
    KR(R.string.cloud_region_code_kr),        // KR Korea Republic Of
    SS(R.string.cloud_region_code_ss),        // SS South Sudan
    ES(R.string.cloud_region_code_es, true),  // ES Spain
    LK(R.string.cloud_region_code_lk),        // LK Sri Lanka
    SR(R.string.cloud_region_code_sr),        // SR Suriname
    SJ(R.string.cloud_region_code_sj),        // SJ Svalbard and Jan Mayen
    SE(R.string.cloud_region_code_se, true),  // SE Sweden
    CH(R.string.cloud_region_code_ch),        // CH Switzerland
    TW(R.string.cloud_region_code_tw),        // TW Taiwan
    TJ(R.string.cloud_region_code_tj),        // TJ Tajikistan
    TZ(R.string.cloud_region_code_tz),        // TZ Tanzania
    TH(R.string.cloud_region_code_th),        // TH Thailand
    TL(R.string.cloud_region_code_tl),        // TL Timor-Leste
    TG(R.string.cloud_region_code_tg),        // TG Togo
    TK(R.string.cloud_region_code_tk),        // TK Tokelau
    TO(R.string.cloud_region_code_to),        // TO Tonga
    TT(R.string.cloud_region_code_tt),        // TT Trinidad and Tobago
    TA(R.string.cloud_region_code_ta),        // TA Tristan da Cunha
    TN(R.string.cloud_region_code_tn),        // TN Tunisia
    TR(R.string.cloud_region_code_tr),        // TR Turkey
    TM(R.string.cloud_region_code_tm),        // TM Turkmenistan
    TC(R.string.cloud_region_code_tc),        // TC Turks and Caicos Islands
    TV(R.string.cloud_region_code_tv),        // TV Tuvalu
    UG(R.string.cloud_region_code_ug),        // UG Uganda
    UA(R.string.cloud_region_code_ua),        // UA Ukraine
    AE(R.string.cloud_region_code_ae),        // AE United Arab Emirates
    GB(R.string.cloud_region_code_gb, true),  // GB United Kingdom
    UM(R.string.cloud_region_code_um),        // UM United States Minor Outlying Islands
    VI(R.string.cloud_region_code_vi),        // VI Virgin Islands (U.S.)
    US(R.string.cloud_region_code_us),        // US USA
    UY(R.string.cloud_region_code_uy),        // UY Uruguay
    UZ(R.string.cloud_region_code_uz),        // UZ Uzbekistan
    VU(R.string.cloud_region_code_vu),        // VU Vanuatu
    VE(R.string.cloud_region_code_ve),        // VE Venezuela
    VN(R.string.cloud_region_code_vn),        // VN Viet Nam
    WF(R.string.cloud_region_code_wf),        // WF Wallis and Futuna
    EH(R.string.cloud_region_code_eh),        // EH Western Sahara
    YE(R.string.cloud_region_code_ye),        // YE Yemen
    ZM(R.string.cloud_region_code_zm),        // ZM Zambia
    /**
     * The semicolon ends the constant list. Each constant refers to its own cloud_region_code
     * string resource, which must exist in R.string for the enum to compile.
     */
    ZW(R.string.cloud_region_code_zw);        // ZW Zimbabwe

    /**
     * Android string resource ID for the display name. LoginUtils.getRegionName passes it to
     * Context.getString.
     */
    private final int resId;
    /**
     * Set once at construction and read by isEu and isSymbolEuRegion.
     */
    private final boolean isEu;

    /**
     * Regions without the EU flag use this form, which fixes isEu to false.
     */
    CloudRegionCode(int resId) {
        this.resId = resId;
        this.isEu = false;
    }

    /**
     * The parameter is named id here but is stored as resId.
     */
    CloudRegionCode(int id, boolean isEu) {
        this.resId = id;
        this.isEu = isEu;
    }

    /**
     * Returns the display-name resource for a code, or -1 when no constant matches. Case is
     * ignored, so "de", "De" and "DE" all give DE's resource, while "" or "XX" give -1. A null
     * name throws NullPointerException on the first comparison, because equalsIgnoreCase is called
     * on it. Each call scans up to all 249 constants.
     */
    public static int fromSymbol(String name) {
        for (CloudRegionCode code : values()) {
            // An enum's toString gives its constant name unless overridden, and this enum does not
            // override it.
            if (name.equalsIgnoreCase(code.toString())) {
                return code.getResId();
            }
        }
        // -1 is the not-found sentinel. LoginUtils.getRegionName compares against it before
        // calling getString.
        return -1;
    }

    /**
     * This is the same upper-case string that fromSymbol and isSymbolEuRegion match against.
     */
    public String getRegionCode() {
        return toString();
    }

    public int getResId() {
        return resId;
    }

    /**
     * is the region a EU country.
     * @return true if region is EU
     */
    public boolean isEu() {
        return isEu;
    }

    /**
     * True only when the code matches a constant flagged EU. "fr" gives true and "ch" gives false.
     * An unknown or empty code also gives false, so false does not mean the code is known. A null
     * name throws NullPointerException, as in fromSymbol.
     */
    public static boolean isSymbolEuRegion(String name) {
        for (CloudRegionCode code : values()) {
            // The first match returns at once, since no other constant can share the name.
            if (name.equalsIgnoreCase(code.toString())) {
                return code.isEu();
            }
        }
        return false;
    }
}
