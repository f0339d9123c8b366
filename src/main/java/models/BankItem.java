package models;

/**
 * A bank of a PAPSS country (the bank fetch's list): its name, whether it is online, its PAPSS
 * participant id, its BIC, its status and the currencies it takes (a JSON array as text).
 */
public class BankItem {
    public String name;
    public String online;
    public String papssId;
    public String bic;
    public String status;
    public String currencies;
}
