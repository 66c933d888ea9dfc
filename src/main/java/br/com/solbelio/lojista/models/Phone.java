package br.com.solbelio.lojista.models;

/**
 * The phone of a Message. Nothing reads its parts, so it holds none.
 */
public class Phone {
}
